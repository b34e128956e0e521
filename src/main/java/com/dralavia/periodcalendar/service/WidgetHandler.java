/*
 * Applies the day counts from WidgetDataTask to the widgets, then calls the service's
 * stopSelfAndSave. The message's what picks the update. 0 refreshes the period and ovulation
 * widgets and calls updateAllWidgets. 1 only calls updateAllWidgets. 2 updates the period widgets
 * from arg1, and 3 the ovulation widgets from arg2. 4 to 7 update nothing and just stop. A what
 * outside 0 to 7 is ignored, and the service is not stopped.
 */
package com.dralavia.periodcalendar.service;

import android.os.Handler;
import android.os.Message;

import com.dralavia.periodcalendar.util.CrashReporter;

final class WidgetHandler extends Handler
{
    final WidgetService service;

    WidgetHandler(WidgetService widgetservice)
    {
        super();
        service = widgetservice;
    }

    public final void handleMessage(Message message)
    {
        try
        {
            switch (message.what)
            {
            // Types 4, 5 and 6 may arrive with counts from WidgetDataTask but only stop the
            // service.
            case 5: // '\005'
                service.stopSelfAndSave();
                return;

            case 4: // '\004'
                service.stopSelfAndSave();
                return;

            case 0: // '\0'
                // arg1 holds the days to the next period and arg2 the days to ovulation, as set by
                // WidgetDataTask.
                WidgetService.updatePeriodWidgets(service, message.arg1);
                WidgetService.updateOvulationWidgets(service, message.arg2);
                WidgetService.updateAllWidgets(service, message.arg1, message.arg2);
                service.stopSelfAndSave();
                return;

            case 1: // '\001'
                WidgetService.updateAllWidgets(service, message.arg1, message.arg2);
                service.stopSelfAndSave();
                return;

            case 2: // '\002'
                WidgetService.updatePeriodWidgets(service, message.arg1);
                service.stopSelfAndSave();
                return;

            case 3: // '\003'
                WidgetService.updateOvulationWidgets(service, message.arg2);
                service.stopSelfAndSave();
                return;

            case 6: // '\006'
                service.stopSelfAndSave();
                return;

            case 7: // '\007'
                service.stopSelfAndSave();
                return;
            }
        }
        catch (Exception exception)
        {
            CrashReporter.getInstance(service).logException(exception, false);
            exception.printStackTrace();
            // Stopping here as well means a failed update still ends the service.
            service.stopSelfAndSave();
        }
    }
}
