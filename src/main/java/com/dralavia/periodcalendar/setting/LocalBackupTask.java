/*
 * Writes a backup to a caller-chosen directory and reports it to the handler as what 2, using the
 * same mapping from result string to arg1 as GmailBackupTask. Only the read-only and success
 * results put the string in obj.
 */
package com.dralavia.periodcalendar.setting;

import android.os.Message;

import com.dralavia.periodcalendar.util.BackupUtils;

final class LocalBackupTask implements Runnable {

	private final String path;
	final BackupActivity activity;

	LocalBackupTask(BackupActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public final void run() {
		BackupUtils backupUtils = new BackupUtils();
		String result = backupUtils.backupToDirectory(activity, activity.dataList,
				path);
		Message msg = Message.obtain();
		msg.what = 2;
		if (result.equals("ENOSPC")) {
			msg.arg1 = 8;
		} else if (result.equals("ENOENT")) {
			msg.arg1 = 11;
		} else if (result.equals("EROFS")) {
			msg.arg1 = 9;
			// BackupHandler compares this value with the default backup directory to pick its
			// message.
			msg.obj = result;
		} else if (result.equals("UNKNOWN")) {
			msg.arg1 = 2;
		} else {
			// Any string other than the four error codes counts as success and is shown to the
			// user in a toast.
			msg.arg1 = 1;
			msg.obj = result;
		}
		activity.handler.sendMessage(msg);
	}
}
