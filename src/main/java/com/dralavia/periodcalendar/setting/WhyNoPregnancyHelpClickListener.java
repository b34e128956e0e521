/*
 * Logs a secondary analytics event under the legend activity's pageName, with a fixed label and an
 * empty value, and then opens HowToSeeActivity.
 */
package com.dralavia.periodcalendar.setting;

import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class WhyNoPregnancyHelpClickListener implements View.OnClickListener {

	WhyNoPregnancyHelpClickListener(CalendarLegendActivity calendarlegendactivity) {
		activity = calendarlegendactivity;
	}

	public final void onClick(View view) {
		AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName,
				"\u4E3A\u4EC0\u4E48\u770B\u4E0D\u5230\u53D7\u5B55\u671F", "");
		// The intent carries no extras, so the target screen starts with nothing set.
		Intent intent = new Intent(activity, HowToSeeActivity.class);
		activity.startActivity(intent);
	}

	final CalendarLegendActivity activity;
}
