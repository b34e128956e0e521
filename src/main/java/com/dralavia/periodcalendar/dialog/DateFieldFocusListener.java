/*
 * Opens the same date picker as DateFieldClickListener, but when the date field gains focus. Both
 * listeners are attached to one field, so the picker can open from either event.
 */
package com.dralavia.periodcalendar.dialog;

import android.view.View;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.DateUtil;

import java.util.Calendar;

final class DateFieldFocusListener implements View.OnFocusChangeListener {
	private final NewUserCycleDialog owner;

	DateFieldFocusListener(NewUserCycleDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onFocusChange(View view, boolean b) {
		// Losing focus (b false) does nothing, so the picker opens only when focus arrives.
		if (b) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			// Built the same way as in DateFieldClickListener: starts at today, with 0 and now
			// plus 30 days as the last two arguments.
			PeriodDateDialog dialog = new PeriodDateDialog(owner.activity, owner.dateListener, calendar
					.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), 0, DateUtil
					.addDays(System.currentTimeMillis(), 30));
			dialog.setTexts(owner.activity.getString(R.string.main_period_start),
					owner.activity.getString(R.string.date_time_set), owner.activity
							.getString(R.string.cancel));
			dialog.setStartType(7);
			dialog.show();
		}
	}
}
