/*
 * Restore row click: with a saved token it fetches the revision list at once; otherwise it stores
 * pendingAction 3 and starts authorization, so message 7 later calls fetchBackupFiles.
 */
package com.dralavia.periodcalendar.dropbox;

import android.view.View;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class RestoreClickListener implements View.OnClickListener {
	final DropboxActivity activity;

	RestoreClickListener(DropboxActivity dropboxActivity) {
		activity = dropboxActivity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.authHelper.loadSavedToken()) {
			activity.fetchBackupFiles();
		} else {
			activity.pendingAction = 3;
            AnalyticsTracker.trackEvent(activity, activity.pageName, "dropbox授权", "");
			activity.authHelper.startAuth();
		}
	}
}
