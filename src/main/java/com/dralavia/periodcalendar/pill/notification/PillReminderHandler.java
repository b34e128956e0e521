/*
 * Handles message 0, which the load callback sends. It closes the progress dialog if it is
 * showing, then schedules reminders and refreshes the reminder screen; any other message code is
 * ignored.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.os.Handler;
import android.os.Message;

final class PillReminderHandler extends Handler {

    final PillReminderActivity activity;

    PillReminderHandler(PillReminderActivity pillreminderactivity) {
        activity = pillreminderactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // With these checks, message 0 can arrive when no dialog exists or it is already
                // closed, and scheduling and refresh still run.
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                    PillReminderActivity.dismissLoadingDialog(activity);
                }
                PillReminderActivity.scheduleReminders(activity);
                activity.refresh();
                break;
            default:
                break;
        }
    }
}
