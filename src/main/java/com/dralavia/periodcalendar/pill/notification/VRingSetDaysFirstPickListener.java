/*
 * Changes the day count in firstPickEdit with flag true and index 0. The second pick handler edits
 * the same field with false.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.view.View;

final class VRingSetDaysFirstPickListener implements android.view.View.OnClickListener {

    final VRingSetDaysActivity activity;

    VRingSetDaysFirstPickListener(VRingSetDaysActivity vringsetdaysactivity) {
        activity = vringsetdaysactivity;
    }

    @Override
    public final void onClick(View view) {
        VRingSetDaysActivity.changeDays(activity, activity.firstPickEdit, true, 0);
    }
}
