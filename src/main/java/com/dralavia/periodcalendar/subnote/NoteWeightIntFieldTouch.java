/*
 * Touch listener that empties the feet field when its text parses as the integer zero, leaving
 * focus and keyboard alone.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.MotionEvent;
import android.view.View;

/**
 * Clears the feet field when it holds zero.
 */
final class NoteWeightIntFieldTouch implements View.OnTouchListener {
    final NoteWeightActivity activity;

    NoteWeightIntFieldTouch(NoteWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        String fts = this.activity.feetInput.getText().toString().trim();
        // Skipping "" and "." keeps parseInt from throwing on them.
        if (!(fts.equals("") || fts.equals("."))) {
            try {
                int ft = Integer.valueOf(Integer.parseInt(fts)).intValue();
                // For example "00" is cleared, while "5" is kept; a decimal such as "1.5" fails
                // parseInt and is only logged.
                if (ft == 0) {
                    this.activity.feetInput.setText("");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The touch is not consumed, so normal handling proceeds.
        return false;
    }
}
