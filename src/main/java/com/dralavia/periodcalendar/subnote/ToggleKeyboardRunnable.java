/*
 * Runnable that toggles the soft keyboard for the pill activity, showing it when hidden and hiding
 * it when shown.
 */
package com.dralavia.periodcalendar.subnote;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ToggleKeyboardRunnable implements Runnable {
    final NotePillActivity activity;

    ToggleKeyboardRunnable(NotePillActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The flags 2 and 2 are SHOW_FORCED for showing and HIDE_NOT_ALWAYS for hiding.
        imm.toggleSoftInput(2, 2);
    }
}
