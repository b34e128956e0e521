/*
 * Background job that writes a local backup file and uploads it to Dropbox. It reports through the
 * activity's handler with what 9 and an arg1 status.
 */
package com.dralavia.periodcalendar.setting;

import android.os.Message;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.dropbox.DropboxBackupHelper;
import com.dralavia.periodcalendar.util.BackupUtils;
import com.dralavia.periodcalendar.util.BackupUtils2;

final class DropboxBackupTask implements Runnable {
	final BackupActivity activity;

	DropboxBackupTask(BackupActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		BackupUtils backupUtils = new BackupUtils();
		String backupPath = backupUtils.backupToDirectory(this.activity,
				AppSettings.calendarDao, BackupUtils2.getBackupDir(this.activity));
		Message msg = Message.obtain();
		msg.what = 9;
		// On failure backupToDirectory returns an error code string instead of a path. Each code
		// maps to its own arg1 (ENOSPC 8, ENOENT 11, EROFS 9, UNKNOWN 2), and the task stops
		// before any upload.
		if (backupPath.equals("ENOSPC")) {
			msg.arg1 = 8;
			this.activity.handler.sendMessage(msg);
			return;
		}
		if (backupPath.equals("ENOENT")) {
			msg.arg1 = 11;
			this.activity.handler.sendMessage(msg);
			return;
		}
		if (backupPath.equals("EROFS")) {
			msg.arg1 = 9;
			this.activity.handler.sendMessage(msg);
			return;
		}
		if (backupPath.equals("UNKNOWN")) {
			msg.arg1 = 2;
			this.activity.handler.sendMessage(msg);
			return;
		}
		String result = DropboxBackupHelper.uploadBackup(this.activity, this.activity.dropboxAuth.getApi(), backupPath);
		// For the upload result, null gives arg1 5, "null" sends message 14, "ENOSPC" gives 10,
		// and any other string counts as success with arg1 1.
		if (result != null) {
			if (result.equals("null")) {
				this.activity.handler.sendEmptyMessage(14);
				return;
			}
			if (result.equals("ENOSPC")) {
				msg.arg1 = 10;
				this.activity.handler.sendMessage(msg);
				return;
			}
			msg.arg1 = 1;
			this.activity.handler.sendMessage(msg);
			return;
		}
		msg.arg1 = 5;
		this.activity.handler.sendMessage(msg);
	}
}
