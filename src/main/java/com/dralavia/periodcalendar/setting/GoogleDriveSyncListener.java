/*
 * Dialog button handler that starts a Google Drive sync through BackupActivity.syncGoogleDrive
 * with its flag set to false, whichever button is pressed.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class GoogleDriveSyncListener implements DialogInterface.OnClickListener {
	final BackupActivity activity;

	GoogleDriveSyncListener(BackupActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		BackupActivity.syncGoogleDrive(this.activity, false);
	}
}
