/*
 * Changes the day count in firstPickEdit with flag false and index 0. It is the counterpart of the
 * first pick handler.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.view.View;

final class VRingSetDaysSecondPickListener implements android.view.View.OnClickListener {

    final VRingSetDaysActivity activity;

    VRingSetDaysSecondPickListener(VRingSetDaysActivity vringsetdaysactivity) {
        activity = vringsetdaysactivity;
    }

    @Override
    public final void onClick(View view) {
        VRingSetDaysActivity.changeDays(activity, activity.firstPickEdit, false, 0);
    }
}
