/*
 * Records a click on the start button, then opens LogActivity's period-start dialog through the
 * static showPeriodStartDialog.
 */
package com.dralavia.periodcalendar;

import android.view.View;

final class StartPeriodClickListener
        implements android.view.View.OnClickListener
{

    final LogActivity activity;

    StartPeriodClickListener(LogActivity logactivity)
    {
        activity = logactivity;
    }

    public final void onClick(View view)
    {
        com.dralavia.periodcalendar.util.AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "\u8f93\u5165_\u7ecf\u671f\u5f00\u59cb", "\u70b9\u51fb\u5f00\u59cb\u6309\u94ae");
        LogActivity.showPeriodStartDialog(activity);
    }
}
