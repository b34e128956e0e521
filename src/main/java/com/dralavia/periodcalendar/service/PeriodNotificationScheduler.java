/*
 * Worker task that turns a period NotificationModel into scheduled alarms for the period
 * notification service. After migrating old settings, it reads the model's alarm type as a set of
 * bits. Bits 1, 2 and 4 each schedule a date notification using the model's message, note or tip.
 * Bit 64 schedules one custom notification derived from the first period before pregnancy. The
 * finally block sends the what=1 stop message to the service's handler however run ends.
 */
package com.dralavia.periodcalendar.service;

import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.util.CrashReporter;
import com.dralavia.periodcalendar.model_compat.NotificationModel;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

final class PeriodNotificationScheduler implements Runnable
{
    private final NotificationModel model;
    final NotificationPeriodService service;

    PeriodNotificationScheduler(NotificationPeriodService notificationperiodservice, NotificationModel notificationmodel)
    {
        super();
        service = notificationperiodservice;
        model = notificationmodel;
    }

    public final void run()
    {
        try
        {
            NotificationPeriodService.migrateOldSettings(service, service, model);
            int alarmType = model.getAlarmType();
            System.out.println((new StringBuilder("==notification_model==")).append(alarmType).toString());
            // Type 0 schedules nothing. For example, type 5 (1|4) schedules the message and tip
            // notifications and skips the note.
            if (alarmType != 0)
            {
                if ((alarmType & 1) == 1)
                    NotificationPeriodService.scheduleDateNotification(service, service, model.getMessage(), 1, model);
                if ((alarmType & 2) == 2)
                    NotificationPeriodService.scheduleDateNotification(service, service, model.getNote(), 2, model);
                if ((alarmType & 4) == 4)
                    NotificationPeriodService.scheduleDateNotification(service, service, model.getTip(), 4, model);
                // 0x40 equals 64, so this tests bit 64 itself.
                if ((alarmType & 0x40) == 64)
                {
                    ArrayList<PeriodCompat> list;
                    long mensesStart;
                    int periodLength;
                    list = model.getPeriodsBeforePregnancy();
                    // Only the first listed period is used; a null or empty list schedules nothing
                    // for this bit.
                    if (list != null && list.size() > 0)
                        try
                        {
                            mensesStart = ((PeriodCompat)list.get(0)).getMenses_start();
                            periodLength = ((PeriodCompat)list.get(0)).getPeriod_length();
                            // A positive length is what lets the stepping loop below move forward.
                            // A start time that is not yet in the past is skipped.
                            if (periodLength > 0 && System.currentTimeMillis() > mensesStart)
                            {
                                int dayOffset;
                                String s = model.getSummary();
                                int hour;
                                int minute;
                                // The summary may hold JSON with day, hour and minute. Missing
                                // keys and an empty summary both fall back to 2 days and 12:00.
                                if (!s.equals(""))
                                {
                                    JSONObject jsonobject = new JSONObject(s);
                                    dayOffset = jsonobject.optInt("day", 2);
                                    hour = jsonobject.optInt("hour", 12);
                                    minute = jsonobject.optInt("minute", 0);
                                } else
                                {
                                    dayOffset = 2;
                                    hour = 12;
                                    minute = 0;
                                }
                                // The target is menses start + period length + day offset, at
                                // hour:minute:00.000 local time. For example, day 0 + 28 + 2 gives
                                // day 30 at 12:00.
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(mensesStart);
                                calendar.add(Calendar.DAY_OF_YEAR, periodLength);
                                calendar.add(Calendar.DAY_OF_YEAR, dayOffset);
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.MINUTE, minute);
                                calendar.set(Calendar.SECOND, 0);
                                calendar.set(Calendar.MILLISECOND, 0);
                                // Move forward one cycle at a time until the time lies in the future
                                long notificationTime;
                                // If day 30 has already passed and the length is 28, the loop
                                // tries day 58, then day 86, until the time lies after now. Each
                                // step adds periodLength days, never the offset again.
                                for (notificationTime = calendar.getTimeInMillis(); notificationTime < System.currentTimeMillis(); notificationTime = calendar.getTimeInMillis())
                                    calendar.add(Calendar.DAY_OF_YEAR, periodLength);

                                PrintStream printstream = System.out;
                                StringBuilder stringbuilder = (new StringBuilder("==uid==")).append(model.getAlarmId()).append("==parseDateType124==model==64==notification_time==");
                                NotificationPeriodService notificationperiodservice = service;
                                Locale locale = Locale.CHINA;
                                printstream.println(stringbuilder.append(DateUtil.formatDateTime(notificationperiodservice, notificationTime, locale)).toString());
                                // Only this one custom notification is scheduled for bit 64; the
                                // return still passes through the finally block's stop message.
                                NotificationPeriodService.scheduleCustomNotification(service, notificationTime, model);
                                return;
                            }
                        }
                        catch (JSONException jsonexception)
                        {
                            // A malformed summary is logged with false, unlike the true used by
                            // the outer catch, and no custom notification is scheduled.
                            CrashReporter.getInstance(service).logException(jsonexception, false);
                            jsonexception.printStackTrace();
                            return;
                        }
                }
            }
            return;
        }
        catch (Exception exception)
        {
            // Any other failure, such as a null summary or a null list entry, is logged here with
            // true.
            CrashReporter.getInstance(service).logException(exception, true);
            exception.printStackTrace();
            return;
        }
        finally
        {
            // Runs on every path, including the early returns above, so the handler always
            // receives what=1.
            service.handler.sendEmptyMessage(1);
        }
    }
}
