/*
 * Restores data from the newest local backup file on a background thread, then sends message 15 to
 * MainActivity's messageHandler on success or 16 otherwise.
 */
package com.dralavia.periodcalendar;

import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.RestoreUtils;

/**
 * This restores the data from the local backup.
 */
final class LocalRestoreTask implements Runnable {

	final MainActivity activity;

	LocalRestoreTask(MainActivity mainactivity) {
		activity = mainactivity;
	}

	public final void run() {
		// Starts at 1 so that a thrown Exception or Error, which skips the assignment below,
		// reports failure.
		int result = 1;
		try {
			RestoreUtils restoreutils = new RestoreUtils();
			String backupPath = restoreutils.findLatestBackupPath(activity);
			// Only a return value of 0 counts as success below.
			int restoreResult = restoreutils.restoreFromFile(
					activity,
					activity.dbHelper,
					backupPath);
			result = restoreResult;
		} catch (Exception exception) {
			AnalyticsTracker.trackException(
					activity,
					activity.pageName, exception, true);
			exception.printStackTrace();
		} catch (Error error) {
			AnalyticsTracker.trackException(
					activity,
					activity.pageName, error, true);
			error.printStackTrace();
		}
		if (result == 0) {
			// Only a restore that took changes the data that the widgets and reminders show.
			com.dralavia.periodcalendar.util.WidgetUpdater.update(activity);
			activity.messageHandler.sendEmptyMessage(15);
		} else {
			// MainHandler answers 16 with the new-user dialog.
			activity.messageHandler.sendEmptyMessage(16);
		}
	}
}
