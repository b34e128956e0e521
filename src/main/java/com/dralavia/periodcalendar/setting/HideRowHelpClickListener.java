/*
 * Logs a secondary analytics event under the legend activity's pageName, with a fixed label and an
 * empty value, and then opens HowToHideActivity.
 */
package com.dralavia.periodcalendar.setting;

import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class HideRowHelpClickListener implements View.OnClickListener {

	HideRowHelpClickListener(CalendarLegendActivity calendarlegendactivity) {
		activity = calendarlegendactivity;
	}

	public final void onClick(View view) {
		AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName,
				"\u5982\u4F55\u9690\u85CF\u6392\u5375\u65E5", "");
		// The intent carries no extras.
		Intent intent = new Intent(activity, HowToHideActivity.class);
		activity.startActivity(intent);
	}

	final CalendarLegendActivity activity;
}
