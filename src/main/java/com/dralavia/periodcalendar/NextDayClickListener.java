/*
 * Moves the entry screen to the next day. It logs an analytics event, adds one day to noteDate,
 * rebuilds cell for that date and calls refreshViews.
 */
package com.dralavia.periodcalendar;

import android.view.View;

import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class NextDayClickListener implements View.OnClickListener {
NextDayClickListener(CalendarEntryActivity activity) {
        this.activity = activity;
        }

@Override
public final void onClick(View v) {
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "点击下一天", "");
        activity.noteDate = DateUtil.addDays(activity.noteDate, 1);
        // cell is rebuilt before refreshViews, so noteDate and cell name the same day when the
        // views refresh.
        activity.cell = DateUtil.getCell(activity, activity.noteDate, false);
        activity.refreshViews();
}

final CalendarEntryActivity activity;
}
