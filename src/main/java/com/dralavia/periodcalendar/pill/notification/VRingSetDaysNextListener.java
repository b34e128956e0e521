/*
 * Dialog button handler that dismisses the dialog and saves the ring screen. Only when mode is 1
 * does it open the time screen with the pill id and model as extras.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.content.DialogInterface;
import android.content.Intent;

final class VRingSetDaysNextListener implements android.content.DialogInterface.OnClickListener {

    final VRingSetDaysActivity activity;
    private final int mode;

    VRingSetDaysNextListener(VRingSetDaysActivity vringsetdaysactivity, int i) {
        activity = vringsetdaysactivity;
        mode = i;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        activity.save();
        // Saving has already happened for every mode; only the navigation to the time screen
        // depends on mode.
        if (mode == 1) {
            Intent intent = new Intent(activity, PillSetTimeActivity.class);
            intent.putExtra("id", activity.pillId);
            intent.putExtra("pill_model", activity.pillModel);
            activity.startActivity(intent);
        }
    }
}
