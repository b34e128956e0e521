/*
 * Posted with a delay after a rename dialog is shown, it asks the input method manager from the
 * adapter's context to toggle the soft keyboard.
 */
package com.dralavia.periodcalendar.adapter;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {
    final SymptomAdapter adapter;

    ShowKeyboardRunnable(SymptomAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        InputMethodManager imm = (InputMethodManager) adapter.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(2, InputMethodManager.RESULT_SHOWN);
    }
}
