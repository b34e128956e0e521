/*
 * Restores calendar data either from a content URI or from a file path, first saving a backup of
 * the current data. It posts the outcome to BackupActivity's handler as a Message whose what is 0.
 * The useCloud flag given at construction picks the source, and both branches map restore results
 * to arg1 in the same way.
 */
package com.dralavia.periodcalendar.setting;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Message;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.BackupUtils;
import com.dralavia.periodcalendar.util.BackupUtils2;
import com.dralavia.periodcalendar.util.RestoreUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

final class LocalRestoreTask implements Runnable {

	final BackupActivity activity;

	LocalRestoreTask(BackupActivity activity, boolean useCloud, Uri uri,
			String path) {
		this.activity = activity;
		this.useCloud = useCloud;
		this.uri = uri;
		this.path = path;
	}

	private final boolean useCloud;
	private final Uri uri;
	private final String path;

	@Override
	public final void run() {
		// 备份数据
		BackupUtils backupUtility = new BackupUtils();
		// The current data is backed up before anything is restored; only a result outside the
		// four error strings reaches rotateDebugLog.
		String schWar = backupUtility.backupToDirectory(
				activity, AppSettings.calendarDao,BackupUtils2.getBackupDir(activity));
		if (!schWar.equals("ENOSPC") && !schWar.equals("EROFS")
				&& !schWar.equals("UNKNOWN") && !schWar.equals("ENOENT")) {
			BackupUtils2.rotateDebugLog(activity, schWar);
		}
		Message msg = Message.obtain();
		RestoreUtils restoreUtility = new RestoreUtils();
		// The URI branch reads through the ContentResolver and closes the stream in finally,
		// printing close errors but otherwise ignoring them.
		if (useCloud) {
			ContentResolver cr = activity.getContentResolver();
			InputStream is = null;
			try {
				is = cr.openInputStream(uri);
				switch (restoreUtility.restoreFromStream(
						activity, AppSettings.calendarDao, is,
						false)) {
				case -1: {
					msg.arg1 = 2;
					break;
				}
				case 0: {
					msg.arg1 = 1;
					msg.obj = "";
					break;
				}
				case 1: {
					msg.arg1 = 6;
					break;
				}
				}
			} catch (FileNotFoundException e) {
				// A URI that cannot be opened or is refused is reported as arg1 2, the same as a
				// restore that returns -1.
				msg.arg1 = 2;
				AnalyticsTracker.trackException(activity,"RestoreFromCould",e,true);
				e.printStackTrace();
			} catch (SecurityException e) {
				msg.arg1 = 2;
				AnalyticsTracker.trackException(activity,"RestoreFromCould",e,true);
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			// The file branch restores into activity.dataList rather than into
			// AppSettings.calendarDao.
			switch (restoreUtility.restoreFromFile(
					activity, activity.dataList, path)) {
			case -1: {
				msg.arg1 = 2;
				break;
			}
			case 0: {
				msg.arg1 = 1;
				// On success obj holds the name after the last slash, so /backup/cal.pc gives
				// cal.pc; in a path with no slash, lastIndexOf returns -1 and the whole path is
				// kept.
				msg.obj = path.substring(path.lastIndexOf("/") + 1);
				break;
			}
			case 1: {
				msg.arg1 = 6;
				break;
			}
			}
		}
		// what is set last, after every branch, so both restore paths send the same message type.
		msg.what = 0;
		activity.handler.sendMessage(msg);
	}
}
