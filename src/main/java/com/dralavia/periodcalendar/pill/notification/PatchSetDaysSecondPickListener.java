/*
 * Click handler that changes the day count in pickEdit with false as the flag. It is the
 * counterpart of the first pick handler, which passes true.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.view.View;

final class PatchSetDaysSecondPickListener implements android.view.View.OnClickListener {

    final PatchSetDaysActivity activity;

    PatchSetDaysSecondPickListener(PatchSetDaysActivity patchsetdaysactivity) {
        activity = patchsetdaysactivity;
    }

    @Override
    public final void onClick(View view) {
        PatchSetDaysActivity.changeDays(activity, activity.pickEdit, false);
    }
}
