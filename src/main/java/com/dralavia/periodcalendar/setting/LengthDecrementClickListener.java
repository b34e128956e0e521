/*
 * Steps the stored length down by one day, then rewrites the field and its singular or plural unit
 * label.
 */
package com.dralavia.periodcalendar.setting;

import android.text.Editable;
import android.text.Selection;
import android.view.View;

import com.ovula.traking.R;

final class LengthDecrementClickListener implements View.OnClickListener {
    final LengthActivity activity;

    LengthDecrementClickListener(LengthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // This is the lower bound: at 0 a tap does nothing, so this control never drives the
        // length negative.
        if (this.activity.length > 0) {
            this.activity.length = this.activity.length - 1;
            this.activity.lengthEditText.setText(String.valueOf(this.activity.length));
            Editable text = this.activity.lengthEditText.getText();
            // Moves the cursor to the end of the new text, for example after "27".
            Selection.setSelection(text, text.length());
            // Counts above 1 get the plural label, while 1 and 0 get the singular; stepping from 2
            // to 1 switches to the singular.
            if (this.activity.length > 1) {
                this.activity.unitTextView.setText(this.activity.getString(R.string.days));
            } else {
                this.activity.unitTextView.setText(this.activity.getString(R.string.day));
            }
        }
    }
}
