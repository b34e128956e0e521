package com.dralavia.periodcalendar;

import android.view.View;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

/**
 * Flips chartType between 0 and 1, sets the matching temperature or weight title, logs the switch,
 * sets isSolarCalendar to true and redraws with refreshChart.
 */
final class ToggleChartDataClickListener implements View.OnClickListener {
ToggleChartDataClickListener(ChartActivity activity) {
        this.activity = activity;
        }

@Override
public final void onClick(View v) {
        // Whatever value chartType had before decides the new one: 0 becomes 1 and 1 becomes 0,
        // while any other value is left as it is but still redrawn.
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
