/*
 * Logs a secondary analytics event under the legend activity's pageName, with a fixed label and an
 * empty value, and then opens HowToEditActivity.
 */
package com.dralavia.periodcalendar.setting;

import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class EditHelpClickListener implements View.OnClickListener {

	EditHelpClickListener(CalendarLegendActivity calendarlegendactivity) {
		activity = calendarlegendactivity;
	}

	public final void onClick(View view) {
		AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName,
				"\u5982\u4F55\u4FEE\u6539\u7ECF\u671F", "");
		// The intent carries no extras.
		Intent intent = new Intent(activity, HowToEditActivity.class);
		activity.startActivity(intent);
	}

	final CalendarLegendActivity activity;
}
