/*
 * On click, steps the height on the weight activity with true. Depending on the current height
 * unit, it uses either the two-field feet-and-inch path or the single-field path.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;

final class NoteWeightSecondaryFocusListener implements View.OnClickListener {
    final NoteWeightActivity activity;

    NoteWeightSecondaryFocusListener(NoteWeightActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        // Unit code 3 is the mode with separate feet and inch fields, so it has its own step
        // method and there is no single height field whose cursor needs moving.
        if (activity.heightUnit == 3) {
            NoteWeightActivity.stepFeetInchHeight(activity, true);
        } else {
            NoteWeightActivity.stepHeight(activity, true);
            // The null check guards setSelection, which places the cursor after the last character
            // of the rewritten height.
            if (activity.heightInput.getText() != null) {
                activity.heightInput.setSelection(activity.heightInput.getText().length());
            }
        }
    }
}
