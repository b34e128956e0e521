/*
 * Click handler that clears the ring screen's day settings directly. The clear dialog button runs
 * the same reset after dismissing.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.view.View;

final class VRingSetDaysResetListener implements android.view.View.OnClickListener {

    final VRingSetDaysActivity activity;

    VRingSetDaysResetListener(VRingSetDaysActivity vringsetdaysactivity) {
        activity = vringsetdaysactivity;
    }

    @Override
    public final void onClick(View view) {
        VRingSetDaysActivity.resetDays(activity);
    }
}
