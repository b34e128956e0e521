/*
 * Dialog button handler that starts a local backup through BackupActivity's static doBackup,
 * whichever button was pressed.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class BackupConfirmListener implements DialogInterface.OnClickListener {
	final BackupActivity activity;

	BackupConfirmListener(BackupActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		BackupActivity.doBackup(this.activity);
	}
}
