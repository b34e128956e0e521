/*
 * Retry button of the authorization-failed dialog: recreates the auth helper if it is missing,
 * logs a retry event and starts authorization again, leaving pendingAction as it was so the
 * interrupted action still resumes.
 */
package com.dralavia.periodcalendar.dropbox;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class AuthRetryClickListener implements DialogInterface.OnClickListener {
	final DropboxActivity activity;

	AuthRetryClickListener(DropboxActivity dropboxActivity) {
		activity = dropboxActivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		if (activity.authHelper == null) {
			activity.authHelper = new DropboxAuthHelper(activity);
		}
        AnalyticsTracker.trackEvent(activity, activity.pageName, "dropbox授权", "失败retry");
		activity.authHelper.startAuth();
	}
}
