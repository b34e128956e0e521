/*
 * On click, passes the repeat field and true to SnoozeActivity.changeValue, mirroring the listener
 * that passes false.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

final class SnoozeRepeatToggleOnClickListener implements
		View.OnClickListener {
	final SnoozeActivity activity;

	SnoozeRepeatToggleOnClickListener(
			SnoozeActivity snoozeActivity) {
		this.activity = snoozeActivity;
	}

	public final void onClick(View view) {
		SnoozeActivity.changeValue(activity.repeatEdit, true);
	}
}
