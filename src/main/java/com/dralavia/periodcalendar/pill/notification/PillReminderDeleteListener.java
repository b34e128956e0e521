/*
 * Callback given a list position. It sets that pill's notification switch to 2, logs an analytics
 * event, saves the pill through the store and refreshes the reminder screen.
 */
package com.dralavia.periodcalendar.pill.notification;

import com.dralavia.periodcalendar.core.PillStore;
import com.dralavia.periodcalendar.model.IntCallback;
import com.dralavia.periodcalendar.pill.Pill;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class PillReminderDeleteListener implements IntCallback {

    final PillReminderActivity activity;

    PillReminderDeleteListener(PillReminderActivity pillreminderactivity) {
        activity = pillreminderactivity;
    }

    @Override
    public final void onIntValue(int index) {
        // index must be a valid position in pills, or the list lookup throws.
        final Pill pill = (Pill)activity.pills.get(index);
        // The pill is not removed from the list here; only its switch value changes before the
        // save.
        pill.setNotificationSwitch(2);
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "\u5220\u9664\u63D0\u9192", "");
        PillStore.savePill(activity, pill);
        activity.refresh();
    }
}
