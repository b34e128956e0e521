/*
 * Dialog button listener that closes the soft keyboard opened for the pill-name field and then
 * dismisses the dialog, saving nothing.
 */
package com.dralavia.periodcalendar.subnote;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class PillDialogCancelListener implements DialogInterface.OnClickListener {
    final NotePillActivity activity;
    /**
     * The dialog's text field, kept so its window token can be used to hide the keyboard.
     */
    private final EditText input;

    PillDialogCancelListener(NotePillActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding through the field's token targets the keyboard that was raised for it; this runs
        // before the dismiss.
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        dialog.dismiss();
    }
}
