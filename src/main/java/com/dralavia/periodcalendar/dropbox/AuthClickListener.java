/*
 * Handles a click on the authorization row: with a saved token it asks to log out of the stored
 * account, otherwise it records pendingAction 1 and starts Dropbox authorization, whose result
 * onResume checks later.
 */
package com.dralavia.periodcalendar.dropbox;

import android.app.AlertDialog;
import android.view.View;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class AuthClickListener implements View.OnClickListener {
	final DropboxActivity activity;

	AuthClickListener(DropboxActivity dropboxActivity) {
		activity = dropboxActivity;
	}

	@Override
	public final void onClick(View v) {
		// Besides answering, loadSavedToken installs the stored token pair on the session.
		if (activity.authHelper.loadSavedToken()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(activity.getString(R.string.tip));
			builder.setMessage(activity.getString(R.string.dropbox_log_out, activity.authHelper
					.getDisplayName()));
			builder.setPositiveButton(activity.getString(R.string.log_out),
					new LogoutClickListener(activity));
			builder.setNegativeButton(activity.getString(R.string.cancel), null);
			builder.create();
			builder.show();
		} else {
			// 1 means authorization only, so after a successful check message 7 just refreshes the
			// account display instead of continuing a backup or restore.
			activity.pendingAction = 1;
            AnalyticsTracker.trackEvent(activity, activity.pageName, "dropbox授权", "");
			activity.authHelper.startAuth();
		}
	}
}
