/*
 * Screen for linking a Dropbox account and backing up or restoring data there. Three rows start
 * authorization, backup or restore; when no token is stored, the listeners record in pendingAction
 * what to resume (1 status only, 2 backup, 3 restore). Long work runs on plain threads that report
 * result codes to handler, which dismisses the progress dialog and updates the views on the UI
 * thread. When the activity resumes after authorization, onResume checks the result in the
 * background and message 7 continues the saved action. A chosen revision returns from
 * DropboxFileActivity through onActivityResult with request code 1.
 */
package com.dralavia.periodcalendar.dropbox;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseActivity;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

@SuppressWarnings("deprecation")
public class DropboxActivity extends BaseActivity {
	private RelativeLayout authLayout, backupLayout, restoreLayout;
	private ImageView authStatusIcon;
	private TextView backupTimeText, restoreTimeText, accountText;
	private LinearLayout backupTimeLayout, restoreTimeLayout;
	@Override
	public final void setPageName() {
		pageName = "dropbox页面";
	}

	private ProgressDialog progressDialog;
	/**
	 * authHelper is shared by every listener and runnable; launchSource comes from the "from"
	 * extra, where 1 means authorization starts as soon as the screen is created.
	 */
	DropboxAuthHelper authHelper;	int launchSource;

	/**
	 * 0 none, 1 refresh the account display, 2 backup, 3 restore; message 7 resets it to 0 once a
	 * token loads.
	 */
	int pendingAction;
	/**
	 * With from == 1, onCreate sets pendingAction 1 and onResume follows at once, before the user
	 * can authorize, so that first check fails; this flag lets message 7 drop that failure
	 * silently.
	 */
	boolean authPending = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dropbox);
		authLayout = (RelativeLayout) findViewById(R.id.auth_layout);
		backupLayout = (RelativeLayout) findViewById(R.id.backup_layout);
		restoreLayout = (RelativeLayout) findViewById(R.id.restore_layout);
		accountText = (TextView) findViewById(R.id.dropbox_account);
		authStatusIcon = (ImageView) findViewById(R.id.auth_status);
		backupTimeText = (TextView) findViewById(R.id.backup_time);
		restoreTimeText = (TextView) findViewById(R.id.restore_time);
		backupTimeLayout = (LinearLayout) findViewById(R.id.backup_time_layout);
		restoreTimeLayout = (LinearLayout) findViewById(R.id.restore_time_layout);
		authHelper = new DropboxAuthHelper(this);
		launchSource = getIntent().getIntExtra("from", 0);

		authLayout.setOnClickListener(new AuthClickListener(this));
		backupLayout.setOnClickListener(new BackupClickListener(this));
		restoreLayout.setOnClickListener(new RestoreClickListener(this));

		updateAuthStatus();
		updateBackupTime();
		updateRestoreTime();

		// start authorization right away when opened with from == 1
		if (launchSource == 1) {
			if (authHelper == null) {
				authHelper = new DropboxAuthHelper(this);
			}
			pendingAction = 1;
            AnalyticsTracker.trackEvent(DropboxActivity.this,pageName, "dropbox授权", "");
			authHelper.startAuth();
			authPending = true; // waiting for auth to finish
		}
	}

	/**
	 * Update display for Dropbox auth status
	 */
	final void updateAuthStatus() {
		// The lock icon and account name depend only on whether a non-empty token pair is stored
		// in preferences.
		if (authHelper.loadSavedToken()) {
			accountText.setVisibility(View.VISIBLE);
			accountText.setText(authHelper.getDisplayName());
			authStatusIcon.setImageResource(R.drawable.btn_dropbox_lock);
		} else {
			accountText.setText("");
			accountText.setVisibility(View.GONE);
			authStatusIcon.setImageResource(R.drawable.btn_dropbox_unlock);
		}
	}

	/**
	 * Update last backup time display
	 */
	final void updateBackupTime() {
		long backupTime = DropboxBackupHelper.getLastBackupTime(this);
		// Zero means no backup time is recorded, and the whole time row is hidden.
		if (backupTime != 0) {
			backupTimeLayout.setVisibility(View.VISIBLE);
			backupTimeText.setText(DateUtil.formatDate(this, backupTime, locale));
		} else {
			backupTimeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Update last restore time display
	 */
	final void updateRestoreTime() {
		long restoreTime = DropboxBackupHelper.getLastRestoreTime(this);
		// Same zero rule as the backup time.
		if (restoreTime != 0) {
			restoreTimeLayout.setVisibility(View.VISIBLE);
			restoreTimeText.setText(DateUtil.formatDate(this, restoreTime, locale));
		} else {
			restoreTimeLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// check the auth result for a pending action
		if (pendingAction > 0) {
			showProgress(getString(R.string.loding));
			new Thread(new AuthResultRunnable(this)).start();
		}
	}

	/**
	 * Handler for Dropbox operation results
	 */
	Handler handler = new DropboxMessageHandler(this);

	/**
	 * Start uploading a backup to Dropbox
	 */
	final void startBackup() {
		showProgress(getString(R.string.backup_to_dropbox));
		AnalyticsTracker.trackEvent(this, pageName, "备份", "");
		// BackupRunnable reports code 1, 2 or 6 to the handler.
		new Thread(new BackupRunnable(this)).start();
	}

	/**
	 * Start loading the list of backup files from Dropbox
	 */
	final void fetchBackupFiles() {
		AnalyticsTracker.trackEvent(this, pageName, "获取备份文件", "");
		showProgress(getString(R.string.loding));
		// FetchFilesRunnable stores the listing in AppConfig and reports code 3, 4 or 6.
		new Thread(new FetchFilesRunnable(this)).start();
	}

	/**
	 * Display a progress dialog with a message
	 *
	 * @param message
	 */
	private void showProgress(String message) {
		// Dismissing first means the field never drops a reference to a dialog still on screen.
		dismissProgress();
		progressDialog = ProgressDialog.show(DropboxActivity.this, null, message);
	}

	/**
	 * Cancel the last displayed progress dialog
	 */
	final void dismissProgress() {
		// Called for every handler message, so repeated calls must be harmless; an
		// IllegalArgumentException from dismiss is caught and printed.
		if ((progressDialog != null) && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Activity intent call result will be passed here
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1, the revision list opened by message 3, is handled; a cancelled list
		// does nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
					// path and rev are the extras RestoreConfirmListener set for the chosen entry;
					// RestoreRunnable downloads that revision and reports code 4, 5 or 6.
					String path = data.getStringExtra("path");
					String rev = data.getStringExtra("rev");
					Log.e("path & rev", path + "   " + rev);
                    AnalyticsTracker.trackEvent(DropboxActivity.this,pageName, "恢复", "");
					showProgress(getString(R.string.restore_data));
					new Thread(new RestoreRunnable(this, path, rev)).start();
					break;
			}
		}
	}
}
