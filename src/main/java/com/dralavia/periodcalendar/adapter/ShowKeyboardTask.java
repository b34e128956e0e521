/*
 * Forces the soft keyboard open for the rename dialog's text field. It is posted 100 ms after the
 * dialog is shown and uses the input method service from the adapter's context.
 */
package com.dralavia.periodcalendar.adapter;

import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardTask implements Runnable
{
	final CustomSymptomListAdapter outer;

	ShowKeyboardTask(CustomSymptomListAdapter outer)
	{
		this.outer = outer;
	}

	@Override
	public final void run()
	{
		InputMethodManager imm = (InputMethodManager) outer.context
				.getSystemService("input_method");
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.SHOW_FORCED);
	}
}
