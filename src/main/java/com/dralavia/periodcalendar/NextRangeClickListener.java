/*
 * Steps the chart forward one range. In viewMode 0, selectedDate moves to 1 January of the next
 * year; in viewMode 1, it moves 7 days later. In both cases isSolarCalendar is set false and the
 * chart is redrawn.
 */
package com.dralavia.periodcalendar;

import android.view.View;

import com.dralavia.periodcalendar.core.DateUtil;

import java.util.Date;

final class NextRangeClickListener implements View.OnClickListener {
NextRangeClickListener(ChartActivity activity) {
        this.activity = activity;
        }

@Override
public final void onClick(View v) {
        switch (activity.viewMode) {
        case 0: {
            // jump to 1 January of the next year
            Date date = new Date();
            // The deprecated Date setters use the default time zone and keep the time of day, so
            // 15 August 2021 becomes 1 January 2022 at the same hour.
            date.setTime(activity.selectedDate);
            date.setYear(date.getYear() + 1);
            date.setMonth(0);
            date.setDate(1);
            activity.selectedDate = date.getTime();
                break;
        }
        case 1: {
            activity.selectedDate = DateUtil.addDays(activity.selectedDate, 7);
                break;
        }
        }
        // Any other viewMode leaves selectedDate as it is but still clears isSolarCalendar and
        // redraws.
        activity.isSolarCalendar = false;
        activity.refreshChart();
        }

final ChartActivity activity;
}
