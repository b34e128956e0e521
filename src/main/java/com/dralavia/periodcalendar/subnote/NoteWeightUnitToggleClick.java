/*
 * Click listener that steps the height value through one of two paths chosen by the activity's
 * heightUnit, passing false to the stepping method in either case.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;

final class NoteWeightUnitToggleClick implements View.OnClickListener {
    final NoteWeightActivity activity;

    NoteWeightUnitToggleClick(NoteWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Unit 3 uses the feet-and-inch stepper and returns at once, so the cursor move below is
        // skipped for it.
        if (this.activity.heightUnit == 3) {
            NoteWeightActivity.stepFeetInchHeight(this.activity, false);
            return;
        }
        NoteWeightActivity.stepHeight(this.activity, false);
        // After stepping, the cursor goes to the end of the single height field so further typing
        // appends.
        if (this.activity.heightInput.getText() != null) {
            this.activity.heightInput.setSelection(this.activity.heightInput.getText().length());
        }
    }
}
