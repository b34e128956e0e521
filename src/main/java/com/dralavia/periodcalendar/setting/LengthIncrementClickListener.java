/*
 * Steps the stored length up by one day up to a cap chosen by the screen's model, then rewrites
 * the field and unit label.
 */
package com.dralavia.periodcalendar.setting;

import android.text.Editable;
import android.text.Selection;
import android.view.View;

import com.ovula.traking.R;

final class LengthIncrementClickListener implements View.OnClickListener {
    final LengthActivity activity;

    LengthIncrementClickListener(LengthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The cap is 250 when model is 0 and 99 for any other model, the same limits
        // LengthTextWatcher clamps typed values to.
        int i = 250;
        if (this.activity.model != 0) {
            i = 99;
        }
        // The check is strictly below the cap, so the value stops at the cap itself; at 99 with a
        // non-zero model a tap does nothing.
        if (this.activity.length < i) {
            this.activity.length = this.activity.length + 1;
            this.activity.lengthEditText.setText(String.valueOf(this.activity.length));
            Editable text = this.activity.lengthEditText.getText();
            Selection.setSelection(text, text.length());
            // After an increment the length is at least 1, so the singular branch is reached only
            // when stepping from 0 to 1.
            if (this.activity.length > 1) {
                this.activity.unitTextView.setText(this.activity.getString(R.string.days));
            } else {
                this.activity.unitTextView.setText(this.activity.getString(R.string.day));
            }
        }
    }
}
