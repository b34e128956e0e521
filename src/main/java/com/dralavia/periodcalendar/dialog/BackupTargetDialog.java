/*
 * Builds the dialog that lists backup targets and fills in its rows before it is shown. The
 * constructor stores the context, two flags that hide the Gmail and Google Drive rows, and a
 * handler. onCreate binds every view, shows the saved Dropbox account and last backup time, and
 * shows the stored Google Drive account. dismiss closes the dialog, re-runs AppSettings.init when
 * cloud backup is enabled, and then posts message 19 to the handler. The getters return null until
 * onCreate has run, because the views are only looked up there.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.dropbox.DropboxAuthHelper;
import com.dralavia.periodcalendar.dropbox.DropboxBackupHelper;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

public final class BackupTargetDialog extends Dialog {

	/**
	 * Used for the Dropbox and account lookups and for date formatting; it must be a BaseActivity
	 * once a Dropbox backup time exists, because onCreate casts it to read the locale.
	 */
	private Context context;
	private TextView backupTitle;
	private RelativeLayout dropboxLayout;
	private TextView dropboxAccountName;
	private LinearLayout dropboxTimeLayout;
	private TextView dropboxTimeTip;
	private TextView dropboxTime;
	private RelativeLayout localLayout;
	private RelativeLayout gmailLayout;
	private ImageView gmailLine;
	private RelativeLayout cloudLayout;
	private RelativeLayout helpLayout;
	private ImageView dropboxAuthStatus;
	/**
	 * When false, onCreate hides the Gmail row together with its divider line.
	 */
	private boolean gmailEnabled;
	private RelativeLayout googleDriveLayout;
	private TextView googleDriveTitle;
	private TextView googleDriveAccountName;
	private ImageView googleDriveAuthStatus;
	private ImageView googleDriveLine;
	/**
	 * When true, AppSettings.init runs in onCreate and again in dismiss; when false, the Google
	 * Drive row and its divider are hidden.
	 */
	private boolean cloudEnabled;
	/**
	 * Receives message 19 on every dismiss, including when super.dismiss throws.
	 */
	private Handler handler;

	public final RelativeLayout getDropboxLayout() { return dropboxLayout; }
	public final ImageView getDropboxAuthStatus() { return dropboxAuthStatus; }
	public final RelativeLayout getLocalLayout() { return localLayout; }
	public final RelativeLayout getGmailLayout() { return gmailLayout; }
	public final RelativeLayout getCloudLayout() { return cloudLayout; }
	public final RelativeLayout getHelpLayout() { return helpLayout; }
	public final RelativeLayout getGoogleDriveLayout() { return googleDriveLayout; }
	public final ImageView getGoogleDriveAuthStatus() { return googleDriveAuthStatus; }

	public BackupTargetDialog(final Context context, boolean gmailEnabled, boolean cloudEnabled,
			Handler handler) {
		super(context, R.style.dialog);
		this.context = context;
		this.gmailEnabled = gmailEnabled;
		this.cloudEnabled = cloudEnabled;
		this.handler = handler;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or each of them returns
		// null.
		setContentView(R.layout.setting_backup_restore_dialog);
		backupTitle = (TextView) findViewById(R.id.backup_restore_title);
		dropboxLayout = (RelativeLayout) findViewById(R.id.dropbox_layout);
		dropboxAccountName = (TextView) findViewById(R.id.dropbox_account_name);
		dropboxTimeLayout = (LinearLayout) findViewById(R.id.dropbox_time_layout);
		dropboxTimeTip = (TextView) findViewById(R.id.dropbox_time_tip);
		dropboxTime = (TextView) findViewById(R.id.dropbox_time);
		localLayout = (RelativeLayout) findViewById(R.id.local_layout);
		gmailLayout = (RelativeLayout) findViewById(R.id.gmail_layout);
		gmailLine = (ImageView) findViewById(R.id.gmail_line);
		cloudLayout = (RelativeLayout) findViewById(R.id.cloud_layout);
		helpLayout = (RelativeLayout) findViewById(R.id.help_layout);
		dropboxAuthStatus = (ImageView) findViewById(R.id.dropbox_auth_status);
		googleDriveLayout = (RelativeLayout) findViewById(R.id.google_drive_layout);
		googleDriveTitle = (TextView) findViewById(R.id.gd_title);
		googleDriveAccountName = (TextView) findViewById(R.id.google_drive_account_name);
		googleDriveAuthStatus = (ImageView) findViewById(R.id.google_drive_auth_status);
		googleDriveLine = (ImageView) findViewById(R.id.google_drive_line);

		backupTitle.setText(R.string.backup_to);

		DropboxAuthHelper helper = new DropboxAuthHelper(context);
		// The name and lock icon change only when a token was saved; otherwise the name stays in
		// its layout state and the icon keeps its default image.
		if (helper.loadSavedToken()) {
			dropboxAccountName.setVisibility(View.VISIBLE);
			dropboxAccountName.setText(helper.getDisplayName());
			dropboxAuthStatus.setImageResource(R.drawable.btn_dropbox_lock);
		}

		long dropboxBackupTime = DropboxBackupHelper.getLastBackupTime(context);
		// A time of 0 means no Dropbox backup has been recorded, so the time row keeps its layout
		// visibility.
		if (dropboxBackupTime != 0) {
			dropboxTimeLayout.setVisibility(View.VISIBLE);
			dropboxTimeTip.setText(R.string.dropbox_last_backup);
			// The cast requires the context to be a BaseActivity; any other Context throws
			// ClassCastException here.
			dropboxTime.setText(DateUtil.formatDate(context, dropboxBackupTime,
					((BaseActivity) context).locale));
		}

        if(!gmailEnabled){
        	gmailLayout.setVisibility(View.GONE);
        	gmailLine.setVisibility(View.GONE);
        }
        // The divider is hidden along with its row so that no stray line is left where the row
        // was.
        if(!cloudEnabled){
        	googleDriveLayout.setVisibility(View.GONE);
        	googleDriveLine.setVisibility(View.GONE);
        } else {
            AppSettings.init();
        }
        // This runs even when the Google Drive row is hidden, so it only changes views the user
        // cannot see. The returned account must not be null, and an empty string means none is
        // stored.
        String account = AppSettings.getGoogleDriveAccount(context);
        if (!account.equals("")) {
            googleDriveAccountName.setVisibility(View.VISIBLE);
        	googleDriveAccountName.setText(account);
            googleDriveAuthStatus.setImageResource(R.drawable.btn_dropbox_lock);
        }
	}
	@Override
	public final void dismiss() {
		try {
			// An IllegalArgumentException from the platform dismiss is reported to analytics
			// instead of being thrown, so the steps below still run.
			super.dismiss();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			AnalyticsTracker.trackException(this.context, "BackupDialog", e, true);
		}
		if (cloudEnabled) {
	        AppSettings.init();
		}
		// The message is sent after the dialog has closed, whether the close succeeded or failed.
		handler.sendEmptyMessage(19);
	}
}
