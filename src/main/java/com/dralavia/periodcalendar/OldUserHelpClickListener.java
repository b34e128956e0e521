/*
 * Logs the old-user help analytics event and opens the legend through the static
 * CalendarActivity.openLegend, changing no other state.
 */
package com.dralavia.periodcalendar;

import android.view.View;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class OldUserHelpClickListener implements View.OnClickListener {
OldUserHelpClickListener(CalendarActivity activity) {
        this.activity = activity;
        }

@Override
public final void onClick(View v) {
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "打开帮助", "老用户");
        CalendarActivity.openLegend(activity);
        }

final CalendarActivity activity;
}
