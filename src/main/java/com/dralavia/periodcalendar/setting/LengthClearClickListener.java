/*
 * Clears the length entry from a dialog: it zeroes the stored length, empties and focuses the text
 * field, toggles the soft keyboard, then closes the dialog.
 */
package com.dralavia.periodcalendar.setting;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class LengthClearClickListener implements View.OnClickListener {
    final LengthActivity activity;
    private final AlertDialog dialog;

    LengthClearClickListener(LengthActivity lengthActivity, AlertDialog alertDialog) {
        this.activity = lengthActivity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        // Zeroed directly, because emptying the text gives no number to parse into the stored
        // length.
        this.activity.length = 0;
        this.activity.lengthEditText.setText("");
        this.activity.lengthEditText.requestFocus();
        // Places the cursor at the end of the text; since the field was just emptied, that is
        // position 0.
        this.activity.lengthEditText.setSelection(this.activity.lengthEditText.getText().length());
        ((InputMethodManager) this.activity.getSystemService("input_method"))
                .toggleSoftInput(2, InputMethodManager.HIDE_NOT_ALWAYS);
        // Dismissed last, after the focus and keyboard requests have been made.
        this.dialog.dismiss();
    }
}
