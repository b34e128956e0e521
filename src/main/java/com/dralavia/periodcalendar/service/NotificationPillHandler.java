/*
 * Drives the pill notification service with the same two codes as the period handler. what=2
 * carries a NotificationModel whose alarms are cancelled and rescheduled, along with the hourly
 * check. what=1 starts the next queued intent, records in AppConfig.serviceRunning whether one
 * started, and stops the service. Failures while scheduling become a what=1 message, so the
 * service still stops.
 */
package com.dralavia.periodcalendar.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dralavia.periodcalendar.core.AppConfig;
import com.dralavia.periodcalendar.model_compat.NotificationModel;

final class NotificationPillHandler extends Handler
{
    final NotificationPillService service;

    NotificationPillHandler(NotificationPillService notificationpillservice)
    {
        super();
        service = notificationpillservice;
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
                // Unlike the period handler, cancelAlarms here also receives the model.
                NotificationPillService.cancelAlarms(service, notificationmodel);
                NotificationPillService.scheduleHourlyCheck(service, service);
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
            // Reached only after an Error; it sends the same stop message as the Exception branch.
            service.handler.sendEmptyMessage(1);
            return;

        case 1: // '\001'
            Log.e("NotificationPillService", "stop");
            break;
        }
        // what=1 ends up here; serviceRunning stays true only when another queued intent was
        // actually started.
        AppConfig appconfig = AppConfig.getInstance();
        PendingIntentQueue pendingintentqueue = PendingIntentQueue.getInstance();
        NotificationPillService notificationpillservice = service;
        appconfig.serviceRunning = pendingintentqueue.startNextPending(notificationpillservice);
        service.stopSelf();
    }
}
