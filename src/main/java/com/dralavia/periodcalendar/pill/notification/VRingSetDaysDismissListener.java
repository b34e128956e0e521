/*
 * Dialog button handler that just dismisses its dialog. It holds the ring days screen but changes
 * nothing on it.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.content.DialogInterface;

final class VRingSetDaysDismissListener implements android.content.DialogInterface.OnClickListener {

    final VRingSetDaysActivity activity;

    VRingSetDaysDismissListener(VRingSetDaysActivity vringsetdaysactivity) {
        activity = vringsetdaysactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
