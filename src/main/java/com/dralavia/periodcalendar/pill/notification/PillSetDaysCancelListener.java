/*
 * Dialog button handler for the pill days screen. It dismisses the dialog and leaves the screen
 * and its pill unchanged.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.content.DialogInterface;

final class PillSetDaysCancelListener implements android.content.DialogInterface.OnClickListener {

    final PillSetDaysActivity activity;

    PillSetDaysCancelListener(PillSetDaysActivity pillsetdaysactivity) {
        activity = pillsetdaysactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
