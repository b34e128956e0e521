/*
 * Handles the OK button of the second new-user guide step. If a period start date was picked in
 * the first step, it stores a new period that starts on that date, refreshes the widget and the
 * home view, and posts message 2. The confirmation dialog is dismissed in every case.
 */
package com.dralavia.periodcalendar.dialog;

import android.content.DialogInterface;
import android.os.Handler;

import com.dralavia.periodcalendar.MainActivity;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	private final NewUserCycleDialog owner;
	private final MainActivity activity;
	private final Handler handler;

	ConfirmClickListener(NewUserCycleDialog owner, MainActivity activity, Handler handler) {
		this.owner = owner;
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		AnalyticsTracker.trackSecondaryEvent(activity, owner.activity.pageName, "新用户引导对话框_2", "确定");
		// A selectedDate of 0 means no date was chosen, so nothing is saved and no message is
		// sent.
		if (owner.selectedDate != 0) {
			AnalyticsTracker.trackSecondaryEvent(activity, owner.activity.pageName, "输入_经期开始",
					"新用户引导对话框_2");
			PeriodCompat period = new PeriodCompat();
			period.setMenses_start(owner.selectedDate);
			// Only the start is set on the new period before it is inserted.
			DateUtil.insertPeriod(owner.activity, period);
			com.dralavia.periodcalendar.util.WidgetUpdater.update(owner.activity);
			if (activity instanceof MainActivity) {
				activity.refreshHomeView();
			}
			handler.sendEmptyMessage(2);
		}
		// Runs on both paths, so pressing OK without a date still closes the guide.
		dialogInterface.dismiss();
	}
}
