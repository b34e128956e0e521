/*
 * Handles a notification's snooze action. It cancels the notification, looks up the pill behind it
 * and schedules its alarm again, then saves the alarm store and refreshes the widget.
 */
package com.dralavia.periodcalendar;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.pill.Pill;
import com.dralavia.periodcalendar.pill.PillBirthControl;
import com.dralavia.periodcalendar.pill.PillInjection;
import com.dralavia.periodcalendar.pill.PillPatch;
import com.dralavia.periodcalendar.pill.PillVRing;
import com.dralavia.periodcalendar.pill.PillAlarmStore;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.WidgetUpdater;

public class SnoozeReceiver extends BroadcastReceiver {
    public static String getAction() {
        return "com.dralavia.periodcalendar.snooze";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AnalyticsTracker.trackSecondaryEvent(context, "通知", "点击延时", "");
        if (intent == null) {
            return;
        }
        // The notification id is the pill key offset by 20000000: id 20000003 looks up pill 3. A
        // missing extra gives id 0 and so key -20000000.
        int id = intent.getIntExtra("id", 0);
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(id);
        PillAlarmStore store;
        Pill p = AppSettings.pillStore.getPill(context, id - 20000000, false);
        // Types 3, 5, 7 and 9 are wrapped in their specific pill classes; any other type keeps the
        // plain stored pill.
        switch (p.getPillType()) {
            case 3:
                p = new PillBirthControl(context, p);
                break;
            case 5:
                p = new PillVRing(context, p);
                break;
            case 7:
                p = new PillPatch(context, p);
                break;
            case 9:
                p = new PillInjection(context, p);
                break;
        }
        store = new PillAlarmStore(context);
        // Without an interval or without repeat the snooze lasts 15 minutes (900000 ms); otherwise
        // it lasts interval minutes, so an interval of 10 gives 600000 ms.
        if (p.getInterval() == 0 || p.getRepeat() == 0) {
            store.schedule(id, System.currentTimeMillis() + 900000L);
        } else {
            store.schedule(id, System.currentTimeMillis() + p.getInterval() * 60 * 1000);
        }
        store.save();
        WidgetUpdater.update(context);
    }
}
