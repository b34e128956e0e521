/*
 * Worker task that collects the current user's period reminder settings from AppSettings into a
 * NotificationModel. It posts the model as what=2 to the period notification service's handler,
 * which schedules alarms from it. If building the model throws, it sends what=1 instead, so the
 * service reaches its stop path.
 */
package com.dralavia.periodcalendar.service;

import android.os.Message;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model_compat.NotificationModel;

final class PeriodNotificationTask implements Runnable
{
    final NotificationPeriodService service;

    PeriodNotificationTask(NotificationPeriodService notificationperiodservice)
    {
        super();
        service = notificationperiodservice;
    }

    public final void run()
    {
        try
        {
            int uid = AppSettings.getCurrentUid(service);
            NotificationModel notificationmodel = new NotificationModel();
            notificationmodel.setAlarmId(uid);
            // Periods come from the static AppSettings.periods field, not from a lookup by the uid
            // read above.
            notificationmodel.setPeriods(AppSettings.periods);
            notificationmodel.setDaysRemaining(AppSettings.getDaysRemaining(service));
            notificationmodel.setAlarmType(AppSettings.alarmType(service));
            // Missing preferences yield empty strings rather than null.
            notificationmodel.setTitle(AppSettings.getPreferences(service).getString("period_alert", ""));
            notificationmodel.setMessage(AppSettings.getPeriodMessage(service));
            notificationmodel.setRingPath(AppSettings.getPreferences(service).getString("fertility_alert", ""));
            notificationmodel.setNote(AppSettings.getNote(service));
            notificationmodel.setRingUrl(AppSettings.getPreferences(service).getString("ovulation_alert", ""));
            notificationmodel.setTip(AppSettings.getTip(service));
            notificationmodel.setSummary(AppSettings.getSummary(service));
            notificationmodel.setEnabled(AppSettings.isContraceptiveEnabled(service));
            // Message.obtain takes a message from the pool; what=2 tells the handler that obj
            // holds the model.
            Message message = Message.obtain();
            message.what = 2;
            message.obj = notificationmodel;
            service.handler.sendMessage(message);
            return;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            service.handler.sendEmptyMessage(1);
            return;
        }
        catch (Error error)
        {
            error.printStackTrace();
        }
        // Reached only after an Error is caught; it sends the same stop message as the Exception
        // branch.
        service.handler.sendEmptyMessage(1);
    }
}
