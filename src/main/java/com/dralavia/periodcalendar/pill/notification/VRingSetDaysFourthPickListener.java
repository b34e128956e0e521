/*
 * Changes the day count in secondPickEdit with flag false and index 1. It pairs with the third
 * pick handler, which passes true.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.view.View;

final class VRingSetDaysFourthPickListener implements android.view.View.OnClickListener {

    final VRingSetDaysActivity activity;

    VRingSetDaysFourthPickListener(VRingSetDaysActivity vringsetdaysactivity) {
        activity = vringsetdaysactivity;
    }

    @Override
    public final void onClick(View view) {
        VRingSetDaysActivity.changeDays(activity, activity.secondPickEdit, false, 1);
    }
}
