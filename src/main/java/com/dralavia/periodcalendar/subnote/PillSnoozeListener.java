/*
 * Dialog button listener that dismisses the dialog and sends a broadcast with the snooze action
 * and the pill's reminder id.
 */
package com.dralavia.periodcalendar.subnote;

import android.content.DialogInterface;
import android.content.Intent;

import com.dralavia.periodcalendar.SnoozeReceiver;

final class PillSnoozeListener implements DialogInterface.OnClickListener {
    final NotePillActivity activity;
    private final int pillId;

    PillSnoozeListener(NotePillActivity activity, int pillId) {
        this.activity = activity;
        this.pillId = pillId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        // Pill reminder ids are offset by 20000000
        Intent intent = new Intent();
        intent.setAction(SnoozeReceiver.getAction());
        // For example pillId 15 gives the id 20000015.
        intent.putExtra("id", 20000000 + this.pillId);
        this.activity.sendBroadcast(intent);
    }
}
