/*
 * Touch listener that focuses the feet field, moves the cursor to the end, clears a zero value and
 * asks for the keyboard, the whole-number counterpart of the inch field's listener.
 */
package com.dralavia.periodcalendar.subnote;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Focuses the feet field, clears it when it holds zero and shows the keyboard.
 */
final class NoteWeightIntFieldFocusTouch implements View.OnTouchListener {
    final NoteWeightActivity activity;

    NoteWeightIntFieldFocusTouch(NoteWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Focus comes first so the selection and the showSoftInput call apply to this field.
        this.activity.feetInput.requestFocus();
        if (this.activity.feetInput.getText() != null) {
            // The cursor goes after the last character, so new digits are appended.
            this.activity.feetInput.setSelection(this.activity.feetInput.getText().toString().length());
            String fts = this.activity.feetInput.getText().toString().trim();
            // "" and "." are skipped because parseInt would throw on them.
            if (!(fts.equals("") || fts.equals("."))) {
                try {
                    // parseInt accepts only whole numbers: "0" or "000" become 0, but "0.5" throws
                    // and is only logged, so the text stays.
                    int ft = Integer.valueOf(Integer.parseInt(fts)).intValue();
                    if (ft == 0) {
                        // A zero is cleared so the user does not have to delete it before typing.
                        this.activity.feetInput.setText("");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.activity.feetInput, 0);
        // Returning false lets the field's own touch handling continue.
        return false;
    }
}
