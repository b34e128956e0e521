/*
 * Touch handler for the single height field. It gives the field focus, clears it when the stored
 * height is exactly zero, and shows the soft keyboard for it.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class NoteWeightSecondaryTouchListener implements View.OnTouchListener {
    final NoteWeightActivity activity;

    NoteWeightSecondaryTouchListener(NoteWeightActivity host) {
        activity = host;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        activity.heightInput.requestFocus();
        // A height of exactly 0.0 cm empties the field, so typing starts from blank rather than
        // after a zero. Any nonzero value is left in place.
        if (activity.getHeightCm() == 0.0) {
            activity.heightInput.setText("");
        }
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService("input_method");
        inputManager.showSoftInput(activity.heightInput, 0);
        // Returning false leaves the touch unconsumed, so the field still processes the event
        // itself, for example to place the cursor.
        return false;
    }
}
