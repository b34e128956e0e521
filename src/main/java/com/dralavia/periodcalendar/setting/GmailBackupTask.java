/*
 * Writes a backup to the default backup directory and maps the returned string to a what 1
 * message: "ENOSPC" to 8, "ENOENT" to 11, "EROFS" to 9, "UNKNOWN" to 2, and any other string to 1.
 * obj always holds the string; on success arg2 is 0 when the gmail flag is set and 1 when it is
 * not.
 */
package com.dralavia.periodcalendar.setting;

import android.os.Message;

import com.dralavia.periodcalendar.util.BackupUtils;
import com.dralavia.periodcalendar.util.BackupUtils2;

final class GmailBackupTask implements Runnable {

	private final boolean gmail;
	final BackupActivity activity;

	GmailBackupTask(BackupActivity activity, boolean gmail) {
		this.activity = activity;
		this.gmail = gmail;
	}

	@Override
	public final void run() {
		BackupUtils backupUtils = new BackupUtils();
		String result = backupUtils.backupToDirectory(activity, activity.dataList,
				BackupUtils2.getBackupDir(activity));
		Message msg = Message.obtain();
		msg.obj = result;
		msg.what = 1;
		// result must be non-null, since equals is called on it.
		if (result.equals("ENOSPC")) {
			msg.arg1 = 8;
		} else if (result.equals("ENOENT")) {
			msg.arg1 = 11;
		} else if (result.equals("EROFS")) {
			msg.arg1 = 9;
			
		} else if (result.equals("UNKNOWN")) {
			msg.arg1 = 2;
		} else {
			msg.arg1 = 1;
			if (gmail) {
				msg.arg2 = 0;
			} else {
				msg.arg2 = 1;
			}
		}
		activity.handler.sendMessage(msg);
	}

}
