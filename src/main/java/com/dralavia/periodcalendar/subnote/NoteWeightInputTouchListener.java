/*
 * Touch handler for the weight field. It gives the field focus, clears it when the stored weight
 * is exactly zero, and shows the soft keyboard for it.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class NoteWeightInputTouchListener implements View.OnTouchListener {
    final NoteWeightActivity activity;

    NoteWeightInputTouchListener(NoteWeightActivity host) {
        activity = host;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        activity.weightInput.requestFocus();
        // A weight of exactly 0.0 empties the field, so typing starts from blank rather than after
        // a zero. Any nonzero value is left in place.
        if (activity.getWeightInPounds() == 0.0) {
            activity.weightInput.setText("");
        }
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService("input_method");
        inputManager.showSoftInput(activity.weightInput, 0);
        // Returning false leaves the touch unconsumed, so the field still receives the event
        // itself, for example to place the cursor.
        return false;
    }
}
