/*
 * Handles the Dropbox choice in a BackupRestoreDialog. With a network connection it uploads at
 * once when a saved token loads and starts authorization otherwise; with no connection it goes
 * back to the backup flow. The dialog is closed in every case.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

import com.dralavia.periodcalendar.dialog.BackupRestoreDialog;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.NetworkUtil;

final class DropboxClickListener implements View.OnClickListener {

	private final BackupRestoreDialog dialog;

	final BackupActivity activity;

	DropboxClickListener(BackupActivity activity, BackupRestoreDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		AnalyticsTracker.trackSecondaryEvent(activity,
				activity.pageName, "恢复对话框", "点击dropbox");
		if (NetworkUtil.isNetworkAvailable(activity)) {
			// A false result means no stored token could be loaded, so authorization must run
			// before any upload.
			if (activity.dropboxAuth.loadSavedToken()) {
				BackupActivity.startDropboxUpload(activity);
			} else {
				BackupActivity.startDropboxAuth(activity);
				activity.dropboxAuth.startAuth();
			}
		} else {
			BackupActivity.startBackupFlow(activity, false);
		}
		dialog.dismiss();
	}

}
