/*
 * Steps LogActivity's data mode forward through 1, 2 and 3, wrapping 3 back to 1, records the
 * click, then redraws the header.
 */
package com.dralavia.periodcalendar;

import android.view.View;

final class NextDataClickListener
        implements android.view.View.OnClickListener
{

    final LogActivity activity;

    NextDataClickListener(LogActivity logactivity)
    {
        activity = logactivity;
    }

    public final void onClick(View view)
    {
        if (activity.mode == 3)
        {
            activity.mode = 1;
        } else
        {
            // Any mode other than 3 simply increments, so mode 2 becomes 3.
            activity.mode = 1 + activity.mode;
        }
        com.dralavia.periodcalendar.util.AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "\u5207\u6362\u6570\u636e", "\u70b9\u51fb\u5411\u53f3");
        activity.updateHeader();
    }
}
