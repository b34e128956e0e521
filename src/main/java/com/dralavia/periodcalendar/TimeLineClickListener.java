/*
 * Logs an analytics event, opens TimeLineActivity and finishes the CalendarActivity that started
 * it.
 */
package com.dralavia.periodcalendar;

import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class TimeLineClickListener implements View.OnClickListener {
TimeLineClickListener(CalendarActivity activity) {
        this.activity = activity;
        }

@Override
public final void onClick(View v) {
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "打开时间轴", "");
        Intent timeLineIntent = new Intent(activity, TimeLineActivity.class);
        activity.startActivity(timeLineIntent);
        // Calling finish() after startActivity takes the calendar screen off the back stack, so
        // pressing back on the timeline does not return to it.
        activity.finish();
        }

final CalendarActivity activity;
}
