/*
 * Handles Next on the first new-user guide step. It parses and checks the cycle length, then the
 * period length, saving each one as it passes, and then opens the confirmation step. Any failure
 * shows an invalid-number toast and rebuilds the first step through owner.show.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.EditText;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.MainActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.ToastUtils;

import java.lang.ref.WeakReference;

final class NextStepClickListener implements DialogInterface.OnClickListener {
	private final NewUserCycleDialog owner;
	private final MainActivity activity;
	private final EditText cycleEdit;
	private final Handler handler;
	private final EditText periodEdit;

	NextStepClickListener(NewUserCycleDialog owner, MainActivity activity, EditText cycleEdit,
			Handler handler, EditText periodEdit) {
		this.owner = owner;
		this.activity = activity;
		this.cycleEdit = cycleEdit;
		this.handler = handler;
		this.periodEdit = periodEdit;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		AnalyticsTracker.trackSecondaryEvent(activity, owner.activity.pageName, "新用户引导对话框_1", "下一步");
		try {
			// An empty or non-numeric field throws NumberFormatException, which the catch below
			// turns into the same toast and rebuild.
			int cycle = Integer.parseInt(cycleEdit.getText().toString());
			// The accepted range is 1 to 99: 0 and 100 are rejected, 28 is accepted.
			if (cycle <= 0 || cycle > 99) {
				ToastUtils.showToast(new WeakReference<>(owner.activity), owner.activity
						.getString(R.string.number_invalid));
				dialogInterface.dismiss();
				owner.show(owner.activity, handler);
			} else {
				// Saved before the period length is checked, so a cycle of 30 with a period of 0
				// keeps 30 stored when the step is rebuilt.
				AppSettings.setCycleLength(owner.activity, cycle);
				handler.sendEmptyMessage(12);
				dialogInterface.dismiss();
				// The parse and range check match the cycle length above, including the 1 to 99
				// range.
				int period = Integer.parseInt(periodEdit.getText().toString());
				if (period <= 0 || period > 99) {
					ToastUtils.showToast(new WeakReference<>(owner.activity), owner.activity
							.getString(R.string.number_invalid));
					dialogInterface.dismiss();
					owner.show(owner.activity, handler);

				} else {
					AppSettings.setPeriodLength(owner.activity, period);
					handler.sendEmptyMessage(12);
					dialogInterface.dismiss();
					// Second step of the guide: confirm the settings or go back
					AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
					builder.setTitle(R.string.main_setting);
					builder.setMessage(R.string.period_menses_setting_tip);
					// The positive button goes back to the first step and the negative button
					// confirms, which is the reverse of their usual order.
					builder.setPositiveButton(R.string.previous_step,
							new PreviousStepClickListener(owner, owner.activity, handler));
					builder.setNegativeButton(R.string.ok,
							new ConfirmClickListener(owner, owner.activity, handler));
					// Cancelling the confirmation step also goes back to the first step.
					builder.setOnCancelListener(
							new PreviousStepCancelListener(owner, owner.activity, handler));
					builder.create();
					builder.show();
				}
			}
		} catch (NumberFormatException e) {
			ToastUtils.showToast(new WeakReference<>(owner.activity), owner.activity
					.getString(R.string.number_invalid));
			// Reached when either number fails to parse; if only the period text is bad, the cycle
			// length has already been saved.
			dialogInterface.dismiss();
			owner.show(owner.activity, handler);
			e.printStackTrace();
		}
	}
}
