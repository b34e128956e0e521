/*
 * Counterpart of the history tab click: it records the click, clears showHistory, then redraws the
 * tabs and reloads the data.
 */
package com.dralavia.periodcalendar;

import android.view.View;

final class PredictClickListener
        implements android.view.View.OnClickListener
{

    final LogActivity activity;

    PredictClickListener(LogActivity logactivity)
    {
        activity = logactivity;
    }

    public final void onClick(View view)
    {
        com.dralavia.periodcalendar.util.AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "\u70b9\u51fb\u9884\u6d4b", "");
        activity.showHistory = false;
        activity.updateTabs();
        activity.refreshData();
    }
}
