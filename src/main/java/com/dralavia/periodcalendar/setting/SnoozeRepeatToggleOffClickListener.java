/*
 * On click, passes the repeat field and false to SnoozeActivity.changeValue, mirroring the
 * listener that passes true.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

final class SnoozeRepeatToggleOffClickListener implements
		View.OnClickListener {
	final SnoozeActivity activity;

	SnoozeRepeatToggleOffClickListener(
			SnoozeActivity snoozeActivity) {
		this.activity = snoozeActivity;
	}

	public final void onClick(View view) {
		SnoozeActivity.changeValue(activity.repeatEdit, false);
	}
}
