/*
 * Worker-thread body of a backup: writes a local backup file with BackupUtils, uploads it through
 * DropboxBackupHelper and reports to the activity handler as code 1 (success), 2 (failure) or 6
 * (authorize again).
 */
package com.dralavia.periodcalendar.dropbox;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.BackupUtils;
import com.dralavia.periodcalendar.util.BackupUtils2;

final class BackupRunnable implements Runnable {
	final DropboxActivity activity;

	BackupRunnable(DropboxActivity dropboxActivity) {
		activity = dropboxActivity;
	}

	@Override
	public final void run() {
		BackupUtils backupUtils = new BackupUtils();
		String backupfile = backupUtils.backupToDirectory(activity,
				AppSettings.calendarDao, BackupUtils2
						.getBackupDir(activity));
		String result = DropboxBackupHelper.uploadBackup(activity, activity.authHelper.getApi(),
				backupfile);
		// A null result or "ENOSPC" counts as failure; the literal text "null" is a separate case
		// that asks for authorization again.
		if ((result == null) || result.equals("ENOSPC")) {
			activity.handler.sendEmptyMessage(2);
		} else if (result.equals("null")) {
			// Set before code 6 so that after the new authorization, message 7 restarts the
			// backup.
			activity.pendingAction = 2;
			activity.handler.sendEmptyMessage(6);
		} else {
			activity.handler.sendEmptyMessage(1);
		}
	}
}
