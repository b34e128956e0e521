/*
 * Worker task that schedules pill reminders from a NotificationModel for the pill notification
 * service. When the model is enabled, it fetches today's calendar cell and walks the pill list.
 * For each pill with notifications switched on and not yet marked taken in that cell, it calls the
 * scheduler for its type. Types 3, 5, 7 and 9 go to scheduleBirthControl, scheduleVRing,
 * schedulePatch and scheduleInjection; other types are skipped. The finally block sends what=1 on
 * every path.
 */
package com.dralavia.periodcalendar.service;

import android.util.Log;

import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.util.CrashReporter;
import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.model_compat.NotificationModel;
import com.dralavia.periodcalendar.pill.Pill;

import java.util.ArrayList;

final class PillNotificationScheduler implements Runnable
{
    private final NotificationModel model;
    final NotificationPillService service;

    PillNotificationScheduler(NotificationPillService notificationpillservice, NotificationModel notificationmodel)
    {
        super();
        service = notificationpillservice;
        model = notificationmodel;
    }

    public final void run()
    {
        try
        {
            System.out.println((new StringBuilder("==uid==")).append(model.getAlarmId()).append("==isShowContraceptiveMedicine==").append(model.isEnabled()).toString());
            // A disabled model schedules nothing but still ends with the stop message.
            if (model.isEnabled())
            {
                NotificationPillService notificationpillservice = service;
                // Today's cell is fetched once and reused to check every pill.
                Cell cell = DateUtil.getCell(notificationpillservice, DateUtil.getTodayMillis(), true);
                ArrayList arraylist = model.getPills();
                // A null pill list throws a NullPointerException at size(), which the catch below
                // logs.
                System.out.println((new StringBuilder("==uid==")).append(model.getAlarmId()).append("==pill_list.size()==").append(arraylist.size()).toString());
                int i = 0;
                while (i < arraylist.size()) 
                {
                    Pill pill = (Pill)arraylist.get(i);
                    // Only a switch value of exactly 1 enables a reminder.
                    if (pill.getNotificationSwitch() == 1)
                    {
                        Log.e("pill name", (new StringBuilder(String.valueOf(pill.getName()))).append("/").append(pill.getNotificationSwitch()).toString());
                        switch (pill.getPillType())
                        {
                        // Pill types without a case here get no reminder.
                        default:
                            break;

                        case 3: // '\003'
                            // A pill already marked taken in today's cell gets no new alarm.
                            if (!NotificationPillService.hasTakenPill(cell, pill))
                                NotificationPillService.scheduleBirthControl(service, service, pill, model);
                            break;

                        case 5: // '\005'
                            if (!NotificationPillService.hasTakenPill(cell, pill))
                                NotificationPillService.scheduleVRing(service, service, pill, model);
                            break;

                        case 7: // '\007'
                            if (!NotificationPillService.hasTakenPill(cell, pill))
                                NotificationPillService.schedulePatch(service, service, pill, model);
                            break;

                        case 9: // '\t'
                            if (!NotificationPillService.hasTakenPill(cell, pill))
                                NotificationPillService.scheduleInjection(service, service, pill, model);
                            break;
                        }
                    }
                    i++;
                }
            }
        }
        catch (Exception exception)
        {
            // Logged with true, the same flag the period scheduler uses in its general catch.
            CrashReporter.getInstance(service).logException(exception, true);
            exception.printStackTrace();
        }
        finally
        {
            service.handler.sendEmptyMessage(1);
        }
    }
}
