/*
 * Switches the chart to its week range. It logs an analytics event, gives the month button the _on
 * drawable and colour and the week button the plain ones, sets viewMode to 1 and isSolarCalendar
 * to true, then redraws with refreshChart.
 */
package com.dralavia.periodcalendar;

import android.view.View;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.theme.ThemeManager;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class WeekRangeClickListener implements View.OnClickListener {
WeekRangeClickListener(ChartActivity activity) {
        this.activity = activity;
        }

@Override
public final void onClick(View v) {
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "切换时间", "周");
        // The button styling is the reverse of MonthRangeClickListener's, so the two listeners
        // must keep opposite drawable and colour pairs.
        activity.monthButton.setBackgroundDrawable(ThemeManager.getThemeDrawable(activity,
        R.drawable.btn_chart_left_on));
        activity.monthButton.setTextColor(ThemeManager.getThemeColor(activity,
        R.color.chart_bar_text_on));
        activity.weekButton.setBackgroundDrawable(ThemeManager.getThemeDrawable(activity,
        R.drawable.btn_chart_right));
        activity.weekButton.setTextColor(ThemeManager.getThemeColor(activity, R.color.chart_bar_text));
        // In viewMode 1 the next and previous range listeners step selectedDate by 7 days.
        activity.viewMode = 1;
        activity.isSolarCalendar = true;
        activity.refreshChart();
        }

final ChartActivity activity;
}
