/*
 * On click, passes the interval field and false to SnoozeActivity.changeValue, mirroring the
 * listener that passes true.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

final class SnoozeIntervalToggleOffClickListener implements
		View.OnClickListener {
	final SnoozeActivity activity;

	SnoozeIntervalToggleOffClickListener(
			SnoozeActivity snoozeActivity) {
		this.activity = snoozeActivity;
	}

	public final void onClick(View view) {
		SnoozeActivity.changeValue(activity.intervalEdit, false);
	}
}
