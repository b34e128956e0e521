/*
 * Logs an analytics event with the old-user label and opens the help legend through
 * CalendarActivity.openLegend. Unlike NewUserHelpClickListener, it writes no preference.
 */
package com.dralavia.periodcalendar;

import android.view.View;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

/**
 * Same behaviour as [OldUserHelpClickListener].
 */
final class OldUserHelpAltClickListener implements View.OnClickListener {
OldUserHelpAltClickListener(CalendarActivity activity) {
        this.activity = activity;
        }

@Override
public final void onClick(View v) {
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "打开帮助", "老用户");
        CalendarActivity.openLegend(activity);
        }

final CalendarActivity activity;
}
