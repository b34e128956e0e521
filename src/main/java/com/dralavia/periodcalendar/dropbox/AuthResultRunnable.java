/*
 * Runs on the worker thread started by onResume: finishes the pending Dropbox authorization, logs
 * the outcome and posts message 7 so the handler continues on the UI thread.
 */
package com.dralavia.periodcalendar.dropbox;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class AuthResultRunnable implements Runnable {
	final DropboxActivity activity;

	AuthResultRunnable(DropboxActivity dropboxActivity) {
		activity = dropboxActivity;
	}

	@Override
	public final void run() {
		if (activity.authHelper.finishAuth()) {
			// token is saved to shared preferences by finishAuth
            AnalyticsTracker.trackEvent(activity, activity.pageName, "dropbox授权结果统计", "结果:授权成功");
		} else {
            AnalyticsTracker.trackEvent(activity, activity.pageName, "dropbox授权结果统计", "结果:仍未授权");
		}
		// Sent in both branches, so the progress dialog shown by onResume is always dismissed.
		activity.handler.sendEmptyMessage(7);
	}
}
