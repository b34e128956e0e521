/*
 * Click handler that clears the patch screen's day settings directly. The clear dialog button runs
 * the same reset after dismissing.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.view.View;

final class PatchSetDaysResetListener implements android.view.View.OnClickListener {

    final PatchSetDaysActivity activity;

    PatchSetDaysResetListener(PatchSetDaysActivity patchsetdaysactivity) {
        activity = patchsetdaysactivity;
    }

    @Override
    public final void onClick(View view) {
        PatchSetDaysActivity.resetDays(activity);
    }
}
