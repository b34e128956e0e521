/*
 * Changes the day count in secondPickEdit with flag true and index 1. It pairs with the fourth
 * pick handler, which passes false.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.view.View;

final class VRingSetDaysThirdPickListener implements android.view.View.OnClickListener {

    final VRingSetDaysActivity activity;

    VRingSetDaysThirdPickListener(VRingSetDaysActivity vringsetdaysactivity) {
        activity = vringsetdaysactivity;
    }

    @Override
    public final void onClick(View view) {
        VRingSetDaysActivity.changeDays(activity, activity.secondPickEdit, true, 1);
    }
}
