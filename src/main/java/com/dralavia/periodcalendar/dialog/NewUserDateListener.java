/*
 * Receives the date picked in the first guide step, stores it on the owner as millis and writes
 * the formatted date into the date field.
 */
package com.dralavia.periodcalendar.dialog;

import android.widget.EditText;

import com.dralavia.periodcalendar.core.DateUtil;

final class NewUserDateListener implements DateSetListener {
	private final NewUserCycleDialog owner;

	NewUserDateListener(NewUserCycleDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onDateSet(int year, int monthOfYear, int dayOfMonth) {
		// The month arrives zero-based from the picker and is handed to DateUtil.toMillis
		// unchanged.
		owner.selectedDate = DateUtil.toMillis(year, monthOfYear, dayOfMonth);
		// Uses the field from the owner's latest show, so the text lands in the visible dialog.
		owner.cycleDateEdit.setText(DateUtil.formatDate(
				owner.activity, owner.selectedDate,
				owner.activity.getResources().getConfiguration().locale));
	}
}
