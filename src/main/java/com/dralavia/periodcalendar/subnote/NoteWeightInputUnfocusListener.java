/*
 * On click, calls stepWeight with false on the weight activity and then moves the cursor to the
 * end of the weight field's new text.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;

final class NoteWeightInputUnfocusListener implements View.OnClickListener {
    final NoteWeightActivity activity;

    NoteWeightInputUnfocusListener(NoteWeightActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        NoteWeightActivity.stepWeight(activity, false);
        // The null check guards setSelection, and placing the cursor at the text length keeps it
        // after the last character.
        if (activity.weightInput.getText() != null) {
            activity.weightInput.setSelection(activity.weightInput.getText().length());
        }
    }
}
