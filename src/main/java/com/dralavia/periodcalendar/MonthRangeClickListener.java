/*
 * Switches the chart to its month range. It logs an analytics event, swaps the themed backgrounds
 * and text colours of the month and week buttons, sets viewMode to 0 and isSolarCalendar to true,
 * then redraws with refreshChart. WeekRangeClickListener does the mirror image with viewMode 1.
 */
package com.dralavia.periodcalendar;

import android.view.View;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.theme.ThemeManager;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class MonthRangeClickListener implements View.OnClickListener {
MonthRangeClickListener(ChartActivity activity) {
        this.activity = activity;
        }

@Override
public final void onClick(View v) {
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "切换时间", "月");
        // The month button gets the plain left drawable and plain text colour, and the week button
        // gets the _on variants; the week listener swaps this pairing.
        activity.monthButton.setBackgroundDrawable(ThemeManager.getThemeDrawable(activity,
        R.drawable.btn_chart_left));
        activity.monthButton.setTextColor(ThemeManager.getThemeColor(activity, R.color.chart_bar_text));
        activity.weekButton.setBackgroundDrawable(ThemeManager.getThemeDrawable(activity,
        R.drawable.btn_chart_right_on));
        activity.weekButton.setTextColor(ThemeManager.getThemeColor(activity, R.color.chart_bar_text_on));
        // In viewMode 0 the next and previous range listeners jump by year rather than by 7 days.
        activity.viewMode = 0;
        activity.isSolarCalendar = true;
        activity.refreshChart();
        }

final ChartActivity activity;
}
