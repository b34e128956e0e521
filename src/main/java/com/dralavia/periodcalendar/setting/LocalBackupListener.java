/*
 * Runs BackupActivity's local action and then dismisses the dialog, regardless of which button was
 * pressed.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class LocalBackupListener implements DialogInterface.OnClickListener {

	final BackupActivity activity;

	LocalBackupListener(BackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		activity.runLocal();
		dialog.dismiss();
	}
}
