/*
 * On click, calls stepWeight with true on the weight activity and then moves the cursor to the end
 * of the weight field's new text.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;

final class NoteWeightInputFocusListener implements View.OnClickListener {
    final NoteWeightActivity activity;

    NoteWeightInputFocusListener(NoteWeightActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        NoteWeightActivity.stepWeight(activity, true);
        // The null check guards setSelection. Placing the cursor at the text length keeps it after
        // the last digit once the value has been rewritten.
        if (activity.weightInput.getText() != null) {
            activity.weightInput.setSelection(activity.weightInput.getText().length());
        }
    }
}
