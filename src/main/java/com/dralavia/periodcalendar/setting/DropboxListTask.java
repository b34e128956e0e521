/*
 * Background job that lists Dropbox backup revisions and stores them in the shared AppConfig
 * singleton for the activity to read. It then reports their state through a what 11 message.
 */
package com.dralavia.periodcalendar.setting;

import android.os.Message;

import com.dralavia.periodcalendar.core.AppConfig;
import com.dralavia.periodcalendar.dropbox.DropboxBackupHelper;

import java.util.List;

final class DropboxListTask implements Runnable {
	final BackupActivity activity;

	DropboxListTask(BackupActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Object[] result = DropboxBackupHelper.listRevisions(this.activity, this.activity.dropboxAuth.getApi());
		AppConfig.getInstance().dropboxEntries = (List) result[0];
		if (((String) result[1]).equals("null")) {
			this.activity.handler.sendEmptyMessage(14);
			return;
		}
		Message msg = Message.obtain();
		msg.what = 11;
		// arg1 is 5 when listing failed with a null list, 4 when the list is empty, and 1 when
		// there are entries.
		if (AppConfig.getInstance().dropboxEntries == null) {
			msg.arg1 = 5;
		} else if (AppConfig.getInstance().dropboxEntries.size() <= 0) {
			msg.arg1 = 4;
		} else {
			msg.arg1 = 1;
		}
		this.activity.handler.sendMessage(msg);
	}
}
