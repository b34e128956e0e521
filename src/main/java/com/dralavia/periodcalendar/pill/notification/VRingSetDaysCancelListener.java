/*
 * Click handler that unchecks the enabled box and cancels the ring entry for this pill id through
 * the pill store. It then closes the ring days screen.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.view.View;

import com.dralavia.periodcalendar.core.PillStore;

final class VRingSetDaysCancelListener implements android.view.View.OnClickListener {

    final VRingSetDaysActivity activity;

    VRingSetDaysCancelListener(VRingSetDaysActivity vringsetdaysactivity) {
        activity = vringsetdaysactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.enabledBox.setChecked(false);
        PillStore.cancelRing(activity, activity.pillId);
        activity.finish();
    }
}
