/*
 * After the framework's default handling, queues an intent to WidgetService through
 * PendingIntentQueue, with type extra 2 and queue id 5. The sibling widget providers differ only
 * in these two numbers.
 */
package com.dralavia.periodcalendar.view;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.dralavia.periodcalendar.service.PendingIntentQueue;
import com.dralavia.periodcalendar.service.WidgetService;

public class PCWidgetProviderPeriod extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Intent intent = new Intent(context, WidgetService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", 2);
        PendingIntentQueue.getInstance().enqueue(context, 5, intent);
    }
}
