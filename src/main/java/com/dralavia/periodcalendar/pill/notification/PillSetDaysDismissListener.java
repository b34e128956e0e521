/*
 * Dialog button handler that just dismisses its dialog. It holds the pill days screen but changes
 * nothing on it.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.content.DialogInterface;

final class PillSetDaysDismissListener implements android.content.DialogInterface.OnClickListener {

    final PillSetDaysActivity activity;

    PillSetDaysDismissListener(PillSetDaysActivity pillsetdaysactivity) {
        activity = pillsetdaysactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
