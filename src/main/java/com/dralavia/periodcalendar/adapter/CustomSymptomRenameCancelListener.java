/*
 * Clears the hosting BaseActivity's dialogShowing flag when a rename dialog is cancelled, so
 * tapping a row can open a new one; the adapter's context must be a BaseActivity.
 */
package com.dralavia.periodcalendar.adapter;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.BaseActivity;

final class CustomSymptomRenameCancelListener implements DialogInterface.OnCancelListener
{
	final CustomSymptomListAdapter outer;

	CustomSymptomRenameCancelListener(CustomSymptomListAdapter outer)
	{
		this.outer = outer;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		((BaseActivity) outer.context).dialogShowing = false;
	}
}
