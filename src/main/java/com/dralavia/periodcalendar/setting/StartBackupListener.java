/*
 * Calls BackupActivity.runStart on any button press, without dismissing the dialog itself.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class StartBackupListener implements DialogInterface.OnClickListener {

	final BackupActivity activity;

	StartBackupListener(BackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		activity.runStart();
	}
}
