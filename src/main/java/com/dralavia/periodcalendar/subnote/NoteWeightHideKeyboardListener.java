/*
 * Click handler that hides the soft keyboard for the clicked view's window and then asks the
 * weight activity to validate and save the entered values.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class NoteWeightHideKeyboardListener implements View.OnClickListener {
    final NoteWeightActivity activity;

    NoteWeightHideKeyboardListener(NoteWeightActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Hiding the keyboard comes first, so validation runs after the keyboard has been asked to
        // close.
        activity.validateAndSave();
    }
}
