/*
 * Steps the chart back one range. In viewMode 0, selectedDate moves to 1 December of the previous
 * year; in viewMode 1, it moves 7 days earlier. isSolarCalendar is then cleared and the chart
 * redrawn.
 */
package com.dralavia.periodcalendar;

import android.view.View;

import com.dralavia.periodcalendar.core.DateUtil;

import java.util.Date;

final class PreviousRangeClickListener implements View.OnClickListener {
PreviousRangeClickListener(ChartActivity activity) {
        this.activity = activity;
        }

@Override
public final void onClick(View v) {
        switch (activity.viewMode) {
        case 0: {
            // jump to 1 December of the previous year
            Date date = new Date();
            // The time of day and default time zone carry over. For example, 15 August 2021
            // becomes 1 December 2020, so this step does not undo NextRangeClickListener's 1
            // January jump.
            date.setTime(activity.selectedDate);
            date.setYear(date.getYear() - 1);
            date.setMonth(11);
            date.setDate(1);
            activity.selectedDate = date.getTime();
                break;
        }
        case 1: {
            activity.selectedDate = DateUtil.addDays(activity.selectedDate, -7);
                break;
        }
        }
        activity.isSolarCalendar = false;
        activity.refreshChart();
        }

final ChartActivity activity;
}
