/*
 * Click handler that asks the patch screen to change the day count held in pickEdit. It passes
 * true, where the second pick handler passes false.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.view.View;

final class PatchSetDaysFirstPickListener implements android.view.View.OnClickListener {

    final PatchSetDaysActivity activity;

    PatchSetDaysFirstPickListener(PatchSetDaysActivity patchsetdaysactivity) {
        activity = patchsetdaysactivity;
    }

    @Override
    public final void onClick(View view) {
        PatchSetDaysActivity.changeDays(activity, activity.pickEdit, true);
    }
}
