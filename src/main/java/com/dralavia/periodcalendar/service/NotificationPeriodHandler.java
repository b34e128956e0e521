/*
 * Drives the period notification service through two message codes. what=2 carries a
 * NotificationModel; the handler cancels alarms, schedules the hourly check and hands the model to
 * the service's scheduleNotification. what=1 starts the next queued intent from
 * PendingIntentQueue, stores whether one started in AppConfig.serviceRunning, and stops the
 * service. A failure in the what=2 steps is turned into a what=1 message, so the queue still moves
 * on.
 */
package com.dralavia.periodcalendar.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dralavia.periodcalendar.core.AppConfig;
import com.dralavia.periodcalendar.model_compat.NotificationModel;

final class NotificationPeriodHandler extends Handler
{
    final NotificationPeriodService service;

    NotificationPeriodHandler(NotificationPeriodService notificationperiodservice)
    {
        super();
        service = notificationperiodservice;
    }

    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;

        case 2: // '\002'
            try
            {
                NotificationModel notificationmodel = (NotificationModel)message.obj;
                // Order matters: old alarms are cancelled first, then the hourly check is set,
                // then the model's notifications are scheduled.
                NotificationPeriodService.cancelAlarms(service);
                NotificationPeriodService.scheduleHourlyCheck(service, service);
                service.scheduleNotification(notificationmodel);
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
            // Reached only after an Error; like an Exception, it falls back to the stop message.
            service.handler.sendEmptyMessage(1);
            return;

        case 1: // '\001'
            Log.e("NotificationPeriodService", "stop");
            break;
        }
        // Only what=1 falls through to here. serviceRunning stays true only if another queued
        // intent was started. When it is false, PendingIntentQueue.enqueue starts the next service
        // itself.
        AppConfig appconfig = AppConfig.getInstance();
        PendingIntentQueue pendingintentqueue = PendingIntentQueue.getInstance();
        NotificationPeriodService notificationperiodservice = service;
        appconfig.serviceRunning = pendingintentqueue.startNextPending(notificationperiodservice);
        service.stopSelf();
    }
}
