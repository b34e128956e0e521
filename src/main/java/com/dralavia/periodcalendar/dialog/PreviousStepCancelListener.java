/*
 * Treats cancelling the second guide step as going back: it rebuilds the first step, keeping any
 * picked date, and closes the confirmation dialog.
 */
package com.dralavia.periodcalendar.dialog;

import android.content.DialogInterface;
import android.os.Handler;

import com.dralavia.periodcalendar.MainActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class PreviousStepCancelListener implements
		DialogInterface.OnCancelListener {
	private final NewUserCycleDialog owner;
	private final MainActivity activity;
	private final Handler handler;
	
	PreviousStepCancelListener(NewUserCycleDialog owner, MainActivity activity, Handler handler) {
		this.owner = owner;
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		AnalyticsTracker.trackSecondaryEvent(activity, owner.activity.pageName, "新用户引导对话框_2", "上一步");
		// The first step is shown before this dialog is dismissed; selectedDate on the owner is
		// kept, so the date field is refilled.
		owner.show(activity, handler);
		dialogInterface.dismiss();
	}
}
