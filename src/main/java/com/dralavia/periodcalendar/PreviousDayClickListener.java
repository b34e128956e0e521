/*
 * Moves the entry screen back one day. It logs an analytics event, subtracts a day from noteDate,
 * rebuilds cell for that date and calls refreshViews.
 */
package com.dralavia.periodcalendar;

import android.view.View;

import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class PreviousDayClickListener implements View.OnClickListener {
PreviousDayClickListener(CalendarEntryActivity activity) {
        this.activity = activity;
        }

@Override
public final void onClick(View v) {
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "点击前一天", "");
        activity.noteDate = DateUtil.addDays(activity.noteDate, -1);
        // cell is rebuilt before refreshViews so that noteDate and cell agree on the day when the
        // views refresh.
        activity.cell = DateUtil.getCell(activity, activity.noteDate, false);
        activity.refreshViews();
}

final CalendarEntryActivity activity;
}
