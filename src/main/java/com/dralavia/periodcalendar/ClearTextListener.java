/*
 * Dialog button handler that empties the EditText it was built with.
 */
package com.dralavia.periodcalendar;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 清除文本 <br>
 */
final class ClearTextListener implements DialogInterface.OnClickListener {
    private final EditText editText;
    final SecurityActivity activity;

    ClearTextListener(SecurityActivity paramSecurityActivity, EditText paramEditText) {
        this.activity = paramSecurityActivity;
        this.editText = paramEditText;
    }

    /**
     * The button index is ignored, so any button wired to this listener clears the field.
     */
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.editText.setText("");
    }
}
