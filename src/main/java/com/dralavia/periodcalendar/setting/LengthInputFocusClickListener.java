/*
 * On a tap, focuses the length field and asks the input method manager to show the soft keyboard
 * for it.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class LengthInputFocusClickListener implements View.OnClickListener {
    final LengthActivity activity;

    LengthInputFocusClickListener(LengthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Focus is requested first because the keyboard is shown for this field; the flag value 0
        // passes no extra options.
        this.activity.lengthEditText.requestFocus();
        ((InputMethodManager) this.activity.getSystemService("input_method"))
                .showSoftInput(this.activity.lengthEditText, 0);
    }
}
