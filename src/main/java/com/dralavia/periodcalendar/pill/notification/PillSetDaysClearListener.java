/*
 * Dialog button handler that closes its dialog and then clears the pill days screen's settings
 * through the screen's static resetDays helper.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.content.DialogInterface;

final class PillSetDaysClearListener implements android.content.DialogInterface.OnClickListener {

    final PillSetDaysActivity activity;

    PillSetDaysClearListener(PillSetDaysActivity pillsetdaysactivity) {
        activity = pillsetdaysactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        PillSetDaysActivity.resetDays(activity);
    }
}
