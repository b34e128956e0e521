/*
 * Switches the log screen to its history tab: it records the click, sets showHistory, then redraws
 * the tabs before reloading the data.
 */
package com.dralavia.periodcalendar;

import android.view.View;

final class HistoryClickListener
        implements android.view.View.OnClickListener
{

    final LogActivity activity;

    HistoryClickListener(LogActivity logactivity)
    {
        activity = logactivity;
    }

    public final void onClick(View view)
    {
        com.dralavia.periodcalendar.util.AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "\u70b9\u51fb\u5386\u53f2", "");
        activity.showHistory = true;
        activity.updateTabs();
        activity.refreshData();
    }
}
