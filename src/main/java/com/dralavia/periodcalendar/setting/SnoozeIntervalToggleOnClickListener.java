/*
 * On click, passes the interval field and true to SnoozeActivity.changeValue, mirroring the
 * listener that passes false.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

final class SnoozeIntervalToggleOnClickListener implements
		View.OnClickListener {
	final SnoozeActivity activity;

	SnoozeIntervalToggleOnClickListener(
			SnoozeActivity snoozeActivity) {
		this.activity = snoozeActivity;
	}

	public final void onClick(View view) {
		SnoozeActivity.changeValue(activity.intervalEdit, true);
	}
}
