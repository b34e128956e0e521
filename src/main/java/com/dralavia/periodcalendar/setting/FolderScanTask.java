/*
 * Searches for backup folders on a worker and reports to the activity's handler as what 4: arg1 0
 * with the folder-to-files map in obj, or arg1 1 with no obj when the search overflows the stack.
 * The handler is also given to findBackupFolders.
 */
package com.dralavia.periodcalendar.setting;

import android.os.Message;

import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.BackupUtils2;

import java.util.ArrayList;
import java.util.LinkedHashMap;

final class FolderScanTask implements Runnable {

	final BackupActivity activity;

	FolderScanTask(BackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			LinkedHashMap<String, ArrayList<String>> foldersMap = BackupUtils2.findBackupFolders(activity, activity.handler);
			Message msg = Message.obtain();
			msg.what = 4;
			msg.arg1 = 0;
			msg.obj = foldersMap;
			activity.handler.sendMessage(msg);
		} catch (StackOverflowError e) {
			AnalyticsTracker.trackException(activity, "BackupActivity3", e, true);
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = 4;
			msg.arg1 = 1;
			activity.handler.sendMessage(msg);
		}
	}
}
