/*
 * Runs in the background after Dropbox sign-in. It fetches a backup through the Dropbox helper,
 * first writes a local backup of the current data, then restores from the fetched file and reports
 * the outcome to the activity's handler as a message with what 12.
 */
package com.dralavia.periodcalendar.setting;

import android.os.Message;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.dropbox.DropboxBackupHelper;
import com.dralavia.periodcalendar.util.BackupUtils;
import com.dralavia.periodcalendar.util.BackupUtils2;
import com.dralavia.periodcalendar.util.RestoreUtils;

final class DropboxAuthFinishTask implements Runnable {
	private final String accessKey;
	private final String accessSecret;
	final BackupActivity activity;

	DropboxAuthFinishTask(BackupActivity activity, String accessKey, String accessSecret) {
		this.activity = activity;
		this.accessKey = accessKey;
		this.accessSecret = accessSecret;
	}

	public final void run() {
		String result = DropboxBackupHelper.restoreBackup(this.activity, this.activity.dropboxAuth.getApi(), this.accessKey, this.accessSecret);
		Message msg = Message.obtain();
		msg.what = 12;
		// A null result means the fetch failed and sets arg1 to 5, while the literal string "null"
		// triggers message 14 instead.
		if (result == null) {
			msg.arg1 = 5;
		} else if (result.equals("null")) {
			this.activity.handler.sendEmptyMessage(14);
		} else {
			BackupUtils backupUtils = new BackupUtils();
			String fileName = backupUtils.backupToDirectory(this.activity,
					AppSettings.calendarDao, BackupUtils2.getBackupDir(this.activity));
			// These four strings are error codes that backupToDirectory returns in place of a
			// path, so only a real path is remembered as the last backup.
			if (!(fileName.equals("ENOSPC") || fileName.equals("EROFS") || fileName.equals("UNKNOWN") || fileName.equals("ENOENT"))) {
				BackupUtils2.saveBackupPath(this.activity, fileName);
			}
			int retCode = new RestoreUtils().restoreFromFile(this.activity, AppSettings.calendarDao, result);
			// Restore code 0 persists the session's current token pair and reports arg1 1. Code -1
			// maps to 2 and 1 maps to 6, and any other code leaves arg1 at 0.
			switch (retCode) {
				case -1:
					msg.arg1 = 2;
					break;
				case 0:
					AccessTokenPair tokenPair = ((AndroidAuthSession) this.activity.dropboxAuth.getApi().getSession()).getAccessTokenPair();
					this.activity.dropboxAuth.saveAccessToken(tokenPair.key, tokenPair.secret);
					msg.arg1 = 1;
					break;
				case 1:
					msg.arg1 = 6;
					break;
				default:
					break;
			}
		}
		this.activity.handler.sendMessage(msg);
	}
}
