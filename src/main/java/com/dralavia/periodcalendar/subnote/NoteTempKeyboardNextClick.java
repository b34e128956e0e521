/*
 * Click listener that hides the soft keyboard and saves the temperature; it moves to no other
 * field and matches the close and done listeners.
 */
package com.dralavia.periodcalendar.subnote;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class NoteTempKeyboardNextClick implements View.OnClickListener {
    final NoteTempActivity activity;

    NoteTempKeyboardNextClick(NoteTempActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed through the clicked view's window token before saveTemperature
        // runs.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        this.activity.saveTemperature();
    }
}
