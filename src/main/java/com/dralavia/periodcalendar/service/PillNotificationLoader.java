/*
 * Worker task that loads the current user's pills. It wraps them, together with the uid and the
 * contraceptive-enabled flag, in a NotificationModel. The model is posted as what=2 to the pill
 * notification service's handler. On any failure it posts what=1 instead, so the service still
 * stops.
 */
package com.dralavia.periodcalendar.service;

import android.os.Message;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model_compat.NotificationModel;
import com.dralavia.periodcalendar.pill.Pill;

import java.util.ArrayList;

final class PillNotificationLoader implements Runnable
{
    final NotificationPillService service;

    PillNotificationLoader(NotificationPillService notificationpillservice)
    {
        super();
        service = notificationpillservice;
    }

    public final void run()
    {
        try
        {
            int uid = AppSettings.getCurrentUid(service);
            // Pills are loaded per uid from the static pillStore.
            ArrayList<Pill> arraylist = AppSettings.pillStore.loadPills(service, uid);
            NotificationModel notificationmodel = new NotificationModel();
            notificationmodel.setAlarmId(uid);
            notificationmodel.setPills(arraylist);
            notificationmodel.setEnabled(AppSettings.isContraceptiveEnabled(service));
            // what=2 tells the handler that obj holds the model to schedule.
            Message message = Message.obtain();
            message.what = 2;
            message.obj = notificationmodel;
            NotificationPillService notificationpillservice = service;
            notificationpillservice.handler.sendMessage(message);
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
        // Reached only after an Error is caught.
        service.handler.sendEmptyMessage(1);
    }
}
