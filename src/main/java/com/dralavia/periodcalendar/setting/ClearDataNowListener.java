/*
 * Whichever dialog button is pressed, asks BackupActivity to clear all its data and then closes
 * the dialog.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class ClearDataNowListener implements DialogInterface.OnClickListener {

	final BackupActivity activity;

	ClearDataNowListener(BackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		activity.clearAllData();
		dialog.dismiss();
	}
}
