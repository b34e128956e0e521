/*
 * Handles a dialog button by asking BackupActivity to clear all data, then dismisses the dialog,
 * whichever button was pressed.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class ClearDataListener implements DialogInterface.OnClickListener {

	final BackupActivity activity;

	ClearDataListener(BackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		activity.clearAllData();
		dialog.dismiss();
	}
}
