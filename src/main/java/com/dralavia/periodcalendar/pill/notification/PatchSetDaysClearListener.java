/*
 * Dialog button handler that closes its dialog and then clears the patch screen's day settings
 * through the screen's static resetDays helper.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.content.DialogInterface;

final class PatchSetDaysClearListener implements android.content.DialogInterface.OnClickListener {

    final PatchSetDaysActivity activity;

    PatchSetDaysClearListener(PatchSetDaysActivity patchsetdaysactivity) {
        activity = patchsetdaysactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        PatchSetDaysActivity.resetDays(activity);
    }
}
