/*
 * Confirming switches the pill to an every-day schedule and sets its start date to 0. It saves
 * through the screen before closing the dialog.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.content.DialogInterface;

final class PillSetDaysConfirmListener implements android.content.DialogInterface.OnClickListener {

    final PillSetDaysActivity activity;

    PillSetDaysConfirmListener(PillSetDaysActivity pillsetdaysactivity) {
        activity = pillsetdaysactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.pill.setEverydayPill(true);
        activity.pill.setStartDate(0L);
        activity.save();
        dialoginterface.dismiss();
    }
}
