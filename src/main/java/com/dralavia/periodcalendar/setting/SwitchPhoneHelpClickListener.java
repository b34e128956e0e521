/*
 * Logs a secondary analytics event under the legend activity's pageName, with a fixed label and an
 * empty value, and then opens HowSwitchActivity.
 */
package com.dralavia.periodcalendar.setting;

import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class SwitchPhoneHelpClickListener implements View.OnClickListener {

	SwitchPhoneHelpClickListener(CalendarLegendActivity calendarlegendactivity) {
		activity = calendarlegendactivity;
	}

	public final void onClick(View view) {
		AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName,
				"\u5982\u4F55\u66F4\u6362\u624B\u673A", "");
		// The intent carries no extras.
		Intent intent = new Intent(activity, HowSwitchActivity.class);
		activity.startActivity(intent);
	}

	final CalendarLegendActivity activity;
}
