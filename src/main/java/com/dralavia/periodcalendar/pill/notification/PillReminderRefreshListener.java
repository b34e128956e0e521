/*
 * When loading finishes, sends empty message 0 to the reminder screen's handler. The handler then
 * does the dialog cleanup, scheduling and refresh on its own thread.
 */
package com.dralavia.periodcalendar.pill.notification;

import com.dralavia.periodcalendar.util.AdLoadCallback;

final class PillReminderRefreshListener implements AdLoadCallback {

    final PillReminderActivity activity;

    PillReminderRefreshListener(PillReminderActivity pillreminderactivity) {
        activity = pillreminderactivity;
    }

    @Override
    public final void onLoadFinished() {
        activity.handler.sendEmptyMessage(0);
    }
}
