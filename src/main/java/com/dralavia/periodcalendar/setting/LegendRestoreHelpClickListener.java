/*
 * Logs a secondary analytics event under the legend page name and opens HowRestoreActivity with
 * the integer extra "type" set to 2.
 */
package com.dralavia.periodcalendar.setting;

import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class LegendRestoreHelpClickListener
    implements android.view.View.OnClickListener {

    LegendRestoreHelpClickListener(CalendarLegendActivity calendarlegendactivity) {
        activity = calendarlegendactivity;
    }

    public final void onClick(View view) {
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "\u5982\u4F55\u6062\u590D\u6570\u636E", "");
        Intent intent = new Intent(activity, com.dralavia.periodcalendar.setting.HowRestoreActivity.class);
        // This listener is the one that passes type 2 to HowRestoreActivity.
        intent.putExtra("type", 2);
        activity.startActivity(intent);
    }

    final CalendarLegendActivity activity;
}
