/*
 * Touch listener that empties the inch field when its text parses to zero, without changing focus
 * or the keyboard.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.MotionEvent;
import android.view.View;

/**
 * Clears the inch field when it holds zero.
 */
final class NoteWeightDecimalFieldTouch implements View.OnTouchListener {
    final NoteWeightActivity activity;

    NoteWeightDecimalFieldTouch(NoteWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        String ins = this.activity.inchInput.getText().toString().trim();
        // "" and "." are skipped before parsing so they never reach parseDouble.
        if (!(ins.equals("") || ins.equals("."))) {
            try {
                double in = Double.valueOf(Double.parseDouble(ins)).doubleValue();
                // For example "0.00" parses to 0.0 and is cleared, while "0.5" is kept.
                if (in == 0.0d) {
                    this.activity.inchInput.setText("");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The touch is not consumed, so the field's normal handling still runs.
        return false;
    }
}
