/*
 * Worker-thread body that lists backup revisions on Dropbox, stores them in AppConfig for
 * DropboxFileActivity and reports code 3 when entries exist, 4 when the list is null or empty, or
 * 6 when authorization must be repeated.
 */
package com.dralavia.periodcalendar.dropbox;

import com.dropbox.client2.DropboxAPI.Entry;
import com.dralavia.periodcalendar.core.AppConfig;

import java.util.List;

final class FetchFilesRunnable implements Runnable {
	final DropboxActivity activity;

	FetchFilesRunnable(DropboxActivity dropboxActivity) {
		activity = dropboxActivity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void run() {
		// The instance is never used; listRevisions is static.
        // list the backup file revisions
		Object[] result = DropboxBackupHelper.listRevisions(activity, activity.authHelper.getApi());
		// result[0] is cast to the entry list and result[1] to a status string; the entries are
		// stored before the status check, even on the re-authorize path.
		AppConfig.getInstance().dropboxEntries = (List<Entry>) result[0];
		// The literal text "null" marks the re-authorize case; pendingAction 3 makes message 7
		// call fetchBackupFiles again afterwards.
		if (((String) result[1]).equals("null")) {
			activity.pendingAction = 3;
			activity.handler.sendEmptyMessage(6);
		} else {
			if ((AppConfig.getInstance().dropboxEntries == null)
					|| (AppConfig.getInstance().dropboxEntries.size() <= 0)) {
				activity.handler.sendEmptyMessage(4);
			} else {
				activity.handler.sendEmptyMessage(3);
			}
		}
	}
}
