/*
 * Backup row click: uploads at once when a saved token exists; otherwise stores pendingAction 2
 * and starts authorization, so message 7 continues with startBackup once a token is present.
 */
package com.dralavia.periodcalendar.dropbox;

import android.view.View;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class BackupClickListener implements View.OnClickListener {
	final DropboxActivity activity;

	BackupClickListener(DropboxActivity dropboxActivity) {
		activity = dropboxActivity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.authHelper.loadSavedToken()) {
			activity.startBackup();
		} else {
			activity.pendingAction = 2;
            AnalyticsTracker.trackEvent(activity, activity.pageName, "dropbox授权", "");
			activity.authHelper.startAuth();
		}
	}
}
