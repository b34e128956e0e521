/*
 * Lowers the activity's shared sexTimes counter by one per click and writes the new count into the
 * count label, logging an analytics event each time.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class IntercourseCountDecrementListener implements View.OnClickListener {
    final NoteIntercourseActivity activity;

    IntercourseCountDecrementListener(NoteIntercourseActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        // The lower bound is 1. At a count of 1 the click does nothing: no event is logged and the
        // label keeps its text.
        if (activity.sexTimes > 1) {
            AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "\u70b9\u51fb\u9009\u62e9\u505a\u7231\u6b21\u6570-", "");
            activity.sexTimes--;
            activity.muti_sex_count_txt.setText(String.valueOf(activity.sexTimes));
        }
    }
}
