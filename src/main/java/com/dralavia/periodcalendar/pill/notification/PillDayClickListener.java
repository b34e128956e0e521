/*
 * Handles the confirm button of the pill day picker dialog: it closes the dialog, has the activity
 * save the chosen days and, when built with target 1, opens the time screen for the same pill.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.content.DialogInterface;
import android.content.Intent;

final class PillDayClickListener implements DialogInterface.OnClickListener {
    final PillSetDaysActivity activity;
    private final int target;

    PillDayClickListener(PillSetDaysActivity activity, int target) {
        this.activity = activity;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.saveSelectedDays();
        // Any other target value stops after saving.
        if (this.target == 1) {
            Intent intent = new Intent(activity, PillSetTimeActivity.class);
            intent.putExtra("id", activity.pillId);
            intent.putExtra("pill_model", activity.pillModel);
            activity.startActivity(intent);
        }
    }
}
