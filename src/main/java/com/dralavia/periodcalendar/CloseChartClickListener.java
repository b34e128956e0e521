/*
 * Click handler that closes the chart screen by calling finish() on its ChartActivity.
 */
package com.dralavia.periodcalendar;

import android.view.View;

final class CloseChartClickListener implements View.OnClickListener {
CloseChartClickListener(ChartActivity activity) {
        this.activity = activity;
        }

@Override
public final void onClick(View v) {
        activity.finish();
}

final ChartActivity activity;
}
