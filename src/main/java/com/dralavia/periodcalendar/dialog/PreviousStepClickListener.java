/*
 * Handles the previous-step button of the second guide step. It logs the same event as the cancel
 * path, rebuilds the first step with the owner's stored date, and closes the confirmation dialog.
 */
package com.dralavia.periodcalendar.dialog;

import android.content.DialogInterface;
import android.os.Handler;

import com.dralavia.periodcalendar.MainActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class PreviousStepClickListener implements
		DialogInterface.OnClickListener {
	private final NewUserCycleDialog owner;
	private final MainActivity activity;
	private final Handler handler;

	PreviousStepClickListener(NewUserCycleDialog owner,
			MainActivity activity,
			Handler handler) {
		this.owner = owner;
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		AnalyticsTracker.trackSecondaryEvent(activity, owner.activity.pageName, "新用户引导对话框_2", "上一步");
		// The first step's number fields are refilled from settings, which NextStepClickListener
		// has already updated with the values entered.
		owner.show(activity, handler);
		dialogInterface.dismiss();
	}
}
