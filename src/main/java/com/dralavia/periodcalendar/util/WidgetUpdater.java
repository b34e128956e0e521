package com.dralavia.periodcalendar.util;

import android.content.Context;
import android.content.Intent;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.service.AutoBackupService;
import com.dralavia.periodcalendar.service.NotificationPeriodService;
import com.dralavia.periodcalendar.service.NotificationPillService;
import com.dralavia.periodcalendar.service.PendingIntentQueue;
import com.dralavia.periodcalendar.service.WidgetService;

/**
 * After data changes: queues the widget redraw and the notification services (the queue runs
 * them one at a time, highest key first; key 6 is the all-widgets redraw).
 */
public final class WidgetUpdater {

    /** Redraws every widget and reschedules the period notifications. */
    public static void refreshWidgets(Context context) {
        // Key 6 with type 0 is the all-widgets redraw; key 3 follows for the period notifications.
        PendingIntentQueue.getInstance().enqueue(context, 6, new Intent(context, WidgetService.class).putExtra("type", 0));
        PendingIntentQueue.getInstance().enqueue(context, 3, new Intent(context, NotificationPeriodService.class));
    }

    /** Reschedules the pill reminders. */
    public static void refreshWidgetAlarm(Context context) {
        PendingIntentQueue.getInstance().enqueue(context, 2, new Intent(context, NotificationPillService.class));
    }

    /** After a data change: also queues the auto-backup (key 1, after the others). */
    public static void update(Context context) {
        // The queue keys set the order: for update it runs 6, 3, 2, then the auto-backup at 1.
        refreshWidgets(context);
        refreshWidgetAlarm(context);
        // The pending flag is set before the service is queued, so the backup sees it when it
        // runs.
        AppSettings.setAutoBackupPending(context, true);
        PendingIntentQueue.getInstance().enqueue(context, 1, new Intent(context, AutoBackupService.class));
    }
}
