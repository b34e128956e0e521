/*
 * Opens the period start date picker when the first guide step's date field is clicked. The picker
 * starts on today's date, and the chosen date goes to the owner's dateListener, which writes it
 * back into the field.
 */
package com.dralavia.periodcalendar.dialog;

import android.view.View;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.DateUtil;

import java.util.Calendar;

final class DateFieldClickListener implements View.OnClickListener {
	private final NewUserCycleDialog owner;

	DateFieldClickListener(NewUserCycleDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Calendar.MONTH is zero-based, so the value is passed on as-is. The last two arguments
		// are 0 and the time 30 days after now.
		PeriodDateDialog dialog = new PeriodDateDialog(owner.activity, owner.dateListener, calendar
				.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), 0, DateUtil
				.addDays(System.currentTimeMillis(), 30));
		dialog.setTexts(owner.activity.getString(R.string.main_period_start),
				owner.activity.getString(R.string.date_time_set), owner.activity
						.getString(R.string.cancel));
		// 7 is passed through unchanged to PeriodDateDialog.
		dialog.setStartType(7);
		dialog.show();
	}
}
