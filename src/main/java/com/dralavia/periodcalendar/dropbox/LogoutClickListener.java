/*
 * Logout confirmation from AuthClickListener's dialog: logs the event, blanks the stored token
 * pair and refreshes the display, which then shows the unlocked icon and hides the name because
 * loadSavedToken returns false.
 */
package com.dralavia.periodcalendar.dropbox;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class LogoutClickListener implements DialogInterface.OnClickListener {
	final DropboxActivity activity;

	LogoutClickListener(DropboxActivity dropboxActivity) {
		activity = dropboxActivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		AnalyticsTracker.trackEvent(activity, activity.pageName, "点击注销dropbox", "");
		activity.authHelper.clearSavedToken();
		activity.updateAuthStatus();
	}
}
