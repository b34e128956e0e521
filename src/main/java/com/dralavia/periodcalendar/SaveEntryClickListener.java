/*
 * Logs an analytics event for the top-right save button and hands over to the static
 * CalendarEntryActivity.saveAndFinish with this activity.
 */
package com.dralavia.periodcalendar;

import android.view.View;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class SaveEntryClickListener implements View.OnClickListener {
SaveEntryClickListener(CalendarEntryActivity activity) {
        this.activity = activity;
        }

@Override
public final void onClick(View v) {
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "点击右上角保存", "");
        CalendarEntryActivity.saveAndFinish(activity);
        }

final CalendarEntryActivity activity;
}
