/*
 * Click listener that hides the soft keyboard and then saves the temperature, the same steps as
 * the close and next listeners.
 */
package com.dralavia.periodcalendar.subnote;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class NoteTempKeyboardDoneClick implements View.OnClickListener {
    final NoteTempActivity activity;

    NoteTempKeyboardDoneClick(NoteTempActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the clicked view's window token; saving runs afterward whether or not a
        // keyboard was showing.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        this.activity.saveTemperature();
    }
}
