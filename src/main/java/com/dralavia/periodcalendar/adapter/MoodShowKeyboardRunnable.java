/*
 * Opens the soft keyboard for the rename field; showRenameDialog posts this task 100 ms after
 * showing the dialog.
 */
package com.dralavia.periodcalendar.adapter;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class MoodShowKeyboardRunnable implements Runnable {
    final MoodAdapter adapter;

    MoodShowKeyboardRunnable(MoodAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        InputMethodManager inputMethodManager = (InputMethodManager) adapter.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so it opens the keyboard only if the
        // keyboard was hidden.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
