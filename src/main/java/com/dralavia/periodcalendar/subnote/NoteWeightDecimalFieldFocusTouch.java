/*
 * Touch listener on the weight screen that focuses the inch field, puts the cursor at the end,
 * clears the text if it reads as zero and asks for the keyboard.
 */
package com.dralavia.periodcalendar.subnote;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Focuses the inch field, clears it when it holds zero and shows the keyboard.
 */
final class NoteWeightDecimalFieldFocusTouch implements View.OnTouchListener {
    final NoteWeightActivity activity;

    NoteWeightDecimalFieldFocusTouch(NoteWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Focus is taken first so that both the cursor placement and the keyboard request apply to
        // this field.
        this.activity.inchInput.requestFocus();
        if (this.activity.inchInput.getText() != null) {
            // Moving the cursor to the end lets typed digits append, for example after "5" typing
            // 2 gives "52".
            this.activity.inchInput.setSelection(this.activity.inchInput.getText().toString().length());
            String ins = this.activity.inchInput.getText().toString().trim();
            // An empty string or a lone "." is skipped because parseDouble would throw on it; the
            // text is left as it is.
            if (!(ins.equals("") || ins.equals("."))) {
                try {
                    double in = Double.valueOf(Double.parseDouble(ins)).doubleValue();
                    // Any text that parses to zero, such as "0", "0.0" or ".0", is cleared so the
                    // user types a fresh value.
                    if (in == 0.0d) {
                        this.activity.inchInput.setText("");
                    }
                } catch (NumberFormatException e) {
                    // Other unparseable text, such as "abc", is only logged, and the field keeps
                    // its text.
                    e.printStackTrace();
                }
            }
        }
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.activity.inchInput, 0);
        // Returning false leaves the touch unconsumed, so the field still gets its normal touch
        // handling.
        return false;
    }
}
