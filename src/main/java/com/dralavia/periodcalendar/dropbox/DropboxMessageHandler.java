/*
 * Receives result codes from the worker threads and acts on them on the UI thread. Every message
 * first dismisses the progress dialog. Codes 1 and 2 report backup, 3 opens the revision list, 4
 * and 5 report restore, 6 restarts authorization and 7 evaluates an authorization attempt: with a
 * token it continues the action in pendingAction and resets it, otherwise it may offer a retry
 * dialog.
 */
package com.dralavia.periodcalendar.dropbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * Created as an activity field with the no-argument Handler constructor, so it binds to the main
 * thread's looper and messages posted from workers run there.
 */
final class DropboxMessageHandler extends Handler {
	final DropboxActivity activity;

	DropboxMessageHandler(DropboxActivity dropboxActivity) {
		activity = dropboxActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.dismissProgress();
		switch (msg.what) {
		case 1:
			// backup success
			AnalyticsTracker.trackEvent(activity, activity.pageName, "备份结果统计", "成功");
			ToastUtils.showToast(new WeakReference<Activity>(activity), activity.getString(R.string.backup_dropbox_success));
			activity.updateBackupTime();
			break;
		case 2:
			// backup failed
			AnalyticsTracker.trackEvent(activity, activity.pageName, "备份结果统计", "失败");
			ToastUtils.showToast(new WeakReference<Activity>(activity), activity.getString(R.string.backup_dropbox_failed));
			break;
		case 3:
			// show a list of revisions for user to choose to restore
			AnalyticsTracker.trackEvent(activity, activity.pageName, "获取备份文件", "成功");
			Intent intent = new Intent(activity, DropboxFileActivity.class);
			// Request code 1 is the one onActivityResult handles to start the restore.
			activity.startActivityForResult(intent, 1);
			break;
		case 4:
			AnalyticsTracker.trackEvent(activity, activity.pageName, "恢复结果统计", "失败");
			ToastUtils.showToast(new WeakReference<Activity>(activity), activity.getString(R.string.restore_failed));
			break;
		case 5:
			// 恢复成功
			AnalyticsTracker.trackEvent(activity, activity.pageName, "恢复结果统计", "成功");
			ToastUtils.showToast(new WeakReference<Activity>(activity), activity.getString(R.string.restore_success, "Dropbox"));
			// RESULT_OK is set for whichever activity started this screen.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			activity.updateRestoreTime();
			break;
		case 6:
			// need to re-run authorization process
            AnalyticsTracker.trackEvent(activity, activity.pageName, "dropbox授权", "");
			// The sender set pendingAction before posting 6, so the next onResume and message 7
			// resume the interrupted backup or restore.
			activity.authHelper.startAuth();
			break;
		case 7:
			// restart suspended backup/restore operation
			activity.dismissProgress();
			if (activity.authHelper.loadSavedToken()) {
				// Example: a backup click without a token stores 2; once authorization succeeds
				// this refreshes the lock icon and starts the upload. Values other than 1 to 3
				// just fall through to the reset.
				switch (activity.pendingAction) {
				case 1:
					activity.updateAuthStatus();
					break;
				case 2:
					// continue backup
					activity.updateAuthStatus();
					activity.startBackup();
					break;
				case 3:
					// continue restore
					activity.updateAuthStatus();
					activity.fetchBackupFiles();
					break;
				}
				activity.pendingAction = 0;
			} else {
				// auth not finished
				// show a retry-cancel dialog to ask user what to do next
				if (activity.authPending) {
					activity.authPending = false;
				} else if (activity.launchSource != 1) {
					AnalyticsTracker.trackEvent(activity, activity.pageName, "dropbox授权结果统计", "授权失败");
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(R.string.tip);
					builder.setMessage(R.string.dropbox_auth_fail);
					builder.setPositiveButton(R.string.retry,
							new AuthRetryClickListener(activity));
					builder.setNegativeButton(R.string.cancel,
							new DismissClickListener(activity));
					builder.create();
					builder.show();
				}
			}
			break;
		}
	}
}
