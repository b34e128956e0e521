/*
 * Closes the dialog and moves focus to the pill days screen's text field. It selects the whole
 * text so typing replaces it, then toggles the soft keyboard through the input method service.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

final class PillSetDaysFocusListener implements android.content.DialogInterface.OnClickListener {

    final PillSetDaysActivity activity;

    PillSetDaysFocusListener(PillSetDaysActivity pillsetdaysactivity) {
        activity = pillsetdaysactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        activity.textEdit.requestFocus();
        // The range from 0 to the text's length covers all current text, and an empty field gives
        // an empty selection.
        activity.textEdit.setSelection(0, activity.textEdit.getText().toString().length());
        ((InputMethodManager)activity.getSystemService("input_method")).toggleSoftInput(2, 2);
    }
}
