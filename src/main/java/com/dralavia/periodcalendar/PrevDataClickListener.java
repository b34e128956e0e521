/*
 * Steps LogActivity's mode backward, wrapping 1 round to 3, records the click, then redraws the
 * header; NextDataClickListener walks the same cycle forward.
 */
package com.dralavia.periodcalendar;

import android.view.View;

final class PrevDataClickListener
        implements android.view.View.OnClickListener
{

    final LogActivity activity;

    PrevDataClickListener(LogActivity logactivity)
    {
        activity = logactivity;
    }

    public final void onClick(View view)
    {
        if (activity.mode == 1)
        {
            activity.mode = 3;
        } else
        {
            // Every other mode decrements, so 3 becomes 2 and 2 becomes 1.
            activity.mode = activity.mode - 1;
        }
        com.dralavia.periodcalendar.util.AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "\u5207\u6362\u6570\u636e", "\u70b9\u51fb\u5411\u5de6");
        activity.updateHeader();
    }
}
