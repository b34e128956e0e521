/*
 * Opens the snooze settings screen with the pill's current interval and repeat as extras. It
 * starts the screen for a result with request code 1, so the result returns to the time screen's
 * result callback.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.setting.SnoozeActivity;

final class PillSetTimeSnoozeListener implements android.view.View.OnClickListener {

    final PillSetTimeActivity activity;

    PillSetTimeSnoozeListener(PillSetTimeActivity pillsettimeactivity) {
        activity = pillsettimeactivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, SnoozeActivity.class);
        intent.putExtra("interval", activity.pill.getInterval());
        intent.putExtra("repeat", activity.pill.getRepeat());
        activity.startActivityForResult(intent, 1);
    }
}
