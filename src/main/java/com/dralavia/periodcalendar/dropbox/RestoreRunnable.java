/*
 * Worker-thread body that restores data from one Dropbox revision. It downloads the file named by
 * path and rev through DropboxBackupHelper, takes a local backup of the current data, restores
 * from the downloaded file with RestoreUtils and, on success, writes the session's token pair back
 * to preferences before posting code 5. Failures post 4, and the literal result "null" posts 6.
 */
package com.dralavia.periodcalendar.dropbox;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.BackupUtils;
import com.dralavia.periodcalendar.util.BackupUtils2;
import com.dralavia.periodcalendar.util.RestoreUtils;

final class RestoreRunnable implements Runnable {

	private final String rev;
	private final String path;
	final DropboxActivity activity;

	RestoreRunnable(DropboxActivity dropboxActivity, String path, String rev) {
		activity = dropboxActivity;
		this.path = path;
		this.rev = rev;
	}

	@Override
	public final void run() {
		String filename = DropboxBackupHelper.restoreBackup(activity, activity.authHelper.getApi(),
				path, rev);
		// A null filename reports failure before any local data is touched.
		if (filename == null) {
			activity.handler.sendEmptyMessage(4);
		} else if (filename.equals("null")) {
			// pendingAction 3 resumes by fetching the list again, so after re-authorizing the user
			// picks a revision anew.
			activity.pendingAction = 3;
			activity.handler.sendEmptyMessage(6);
		} else {
			{
				// back up the current data before restoring
				BackupUtils backup = new BackupUtils();
				String backupfile = backup.backupToDirectory(activity,
						AppSettings.calendarDao, BackupUtils2
								.getBackupDir(activity));
				// rotateDebugLog runs only when backupToDirectory returned something other than
				// these four error strings; the restore goes ahead even if this safety backup
				// failed.
				if (((!backupfile.equals("ENOSPC"))
						&& (!backupfile.equals("EROFS"))
						&& (!backupfile.equals("UNKNOWN")) && (!backupfile
						.equals("ENOENT")))) {
					BackupUtils2.rotateDebugLog(activity, backupfile);
				}

				// start restore
				RestoreUtils restoreUtils = new RestoreUtils();
				int r = restoreUtils.restoreFromFile(activity,
						AppSettings.calendarDao, filename);
				// 0 is treated as success; any other value posts code 4.
				if (r == 0) {
					// save the current access token again
					AccessTokenPair tokens = ((AndroidAuthSession) activity.authHelper.getApi()
							.getSession()).getAccessTokenPair();
					activity.authHelper.saveAccessToken(tokens.key, tokens.secret);
					activity.handler.sendEmptyMessage(5);
				} else {
					activity.handler.sendEmptyMessage(4);
				}
			}
		}
	}
}
