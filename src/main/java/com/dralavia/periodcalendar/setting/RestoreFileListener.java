/*
 * Restores the backup picked from a list: the clicked index selects a name in fileNames, which is
 * joined to the default backup directory with "/"; index 1 of [a, b] restores dir + "/b".
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.util.BackupUtils2;

final class RestoreFileListener implements DialogInterface.OnClickListener {

	private final String[] fileNames;
	final BackupActivity activity;

	RestoreFileListener(BackupActivity activity, String[] fileNames) {
		this.activity = activity;
		this.fileNames = fileNames;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BackupActivity.restoreBackup(activity, BackupUtils2.getBackupDir(activity) + "/" + fileNames[which], null, false);
	}

}
