/*
 * Switches the chart between its two data types. chartType 0 becomes 1 with the temperature title,
 * and 1 becomes 0 with the weight title, each with its own analytics event. isSolarCalendar is
 * then set true and the chart redrawn.
 */
package com.dralavia.periodcalendar;

import android.view.View;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

/**
 * Same behaviour as [ToggleChartDataClickListener]: toggles between
 * weight and temperature data.
 */
final class ToggleChartDataAltClickListener implements View.OnClickListener {
ToggleChartDataAltClickListener(ChartActivity activity) {
        this.activity = activity;
        }

@Override
public final void onClick(View v) {
        // A chartType other than 0 or 1 stays as it is and only redraws. AddNoteClickListener uses
        // the same values: 1 opens the temperature note and 0 the weight note.
        switch (activity.chartType) {
        case 0: {
                AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "切换数据", "体温");
            activity.titleView.setText(activity.getString(R.string.chart_temp_title));
                activity.chartType = 1;
                break;
        }
        case 1: {
                AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "切换数据", "体重");
            activity.titleView.setText(activity.getString(R.string.chart_weight_title));
                activity.chartType = 0;
                break;
        }
        }
        activity.isSolarCalendar = true;
        activity.refreshChart();
        }

final ChartActivity activity;
}
