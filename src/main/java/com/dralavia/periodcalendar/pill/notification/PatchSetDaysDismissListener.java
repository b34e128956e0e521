/*
 * Dialog button handler that just dismisses its dialog. It holds the patch screen but changes
 * nothing on it.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.content.DialogInterface;

final class PatchSetDaysDismissListener implements android.content.DialogInterface.OnClickListener {

    final PatchSetDaysActivity activity;

    PatchSetDaysDismissListener(PatchSetDaysActivity patchsetdaysactivity) {
        activity = patchsetdaysactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
