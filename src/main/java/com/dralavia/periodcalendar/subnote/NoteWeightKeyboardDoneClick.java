/*
 * Click listener that closes the soft keyboard and then has the weight activity validate and save
 * what was entered.
 */
package com.dralavia.periodcalendar.subnote;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class NoteWeightKeyboardDoneClick implements View.OnClickListener {
    final NoteWeightActivity activity;

    NoteWeightKeyboardDoneClick(NoteWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Runs after the keyboard is hidden, so validation feedback shows on a screen the keyboard
        // is no longer covering.
        this.activity.validateAndSave();
    }
}
