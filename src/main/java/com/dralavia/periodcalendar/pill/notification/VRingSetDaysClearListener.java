/*
 * Dialog button handler that closes its dialog and then clears the ring days screen's settings
 * through the static resetDays helper.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.content.DialogInterface;

final class VRingSetDaysClearListener implements android.content.DialogInterface.OnClickListener {

    final VRingSetDaysActivity activity;

    VRingSetDaysClearListener(VRingSetDaysActivity vringsetdaysactivity) {
        activity = vringsetdaysactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        VRingSetDaysActivity.resetDays(activity);
    }
}
