package com.dralavia.periodcalendar.setting;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.MainActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.CalendarDao;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.dialog.BackupRestoreDialog;
import com.dralavia.periodcalendar.dialog.BackupTargetDialog;
import com.dralavia.periodcalendar.dialog.BackupTypeDialog;
import com.dralavia.periodcalendar.dropbox.DropboxAuthHelper;
import com.dralavia.periodcalendar.dropbox.DropboxBackupHelper;
import com.dralavia.periodcalendar.googledrive.ShowFile;
import com.dralavia.periodcalendar.util.BackupUtils2;
import com.dralavia.periodcalendar.util.PackageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Backup and restore screen. Opened with extra "type" 2 it shows the backup chooser at once, with 1
 * the restore chooser. Work runs on threads (the *Task and *Runnable classes beside it) that report
 * to BackupHandler; backupMode tells the shared steps whether a backup (1) or a restore (2) is
 * under way.
 */
public class BackupActivity extends BaseSettingActivity implements View.OnClickListener {

	/** Results of the worker threads; hides BaseActivity's handler, which keeps its own messages. */
	final Handler handler = new BackupHandler(this);
	/**
	 * Each showLoading call replaces this reference, so only the latest loading dialog stays
	 * reachable here.
	 */
	ProgressDialog loadingDialog;
	ProgressDialog scanDialog;
	ProgressDialog pathDialog;
	/**
	 * Reset to 0 by showFileChooser before every storage scan.
	 */
	int fileCount;
	/**
	 * 1 for backup, 2 for restore. It is set before a chooser or Drive step opens, so every later
	 * listener and onActivityResult case 5 follow the same mode.
	 */
	int backupMode;
	/**
	 * Set when a chooser opens and cleared only by resetState.
	 */
	boolean busy;
	/**
	 * The empty string stands for no Drive account. The checks call equals on it, so it must stay
	 * non-null.
	 */
	String accountName = "";
	String accessToken = "";
	String selectedOption;
	GoogleAccountCredential credential;
	CalendarDao dataList;
	DateUtil dateUtil;
	DropboxAuthHelper dropboxAuth;
	/** Set when Dropbox sign-in starts; onResume then finishes it and goes on. */
	private boolean dropboxAuthPending;

	@Override
	public void setPageName() {
		pageName = "备份恢复页面";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_backup);
		initActionBar();
		setTitleText(getString(R.string.backup_restore));
		dataList = AppSettings.calendarDao;
		dateUtil = AppSettings.dateUtil;
		dropboxAuth = new DropboxAuthHelper(this);
		credential = getCredential(this);
		accountName = AppSettings.getGoogleDriveAccount(this);
		findViewById(R.id.backup_layout).setOnClickListener(this);
		findViewById(R.id.restore_layout).setOnClickListener(this);
		findViewById(R.id.reminder_layout).setOnClickListener(this);
		// refresh reads dropboxAuth and accountName, so it runs only after both are set above.
		refresh();
		// Any other value, including the default 0, opens no chooser.
		switch (getIntent().getIntExtra("type", 0)) {
			case 1:
				showSdCardRestore();
				break;
			case 2:
				showSdCardBackup();
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Also after the sign-in that BackupHandler's code 14 starts for an unlinked session.
		if (dropboxAuthPending || dropboxAuth.getApi() != null
				&& dropboxAuth.getApi().getSession().authenticationSuccessful()) {
			// Cleared first so that a later resume does not finish the sign-in again.
			dropboxAuthPending = false;
			showLoading(R.string.loding);
			// finishAuth and the status check run in order on one worker thread, off the main
			// thread. The status runnable is called directly rather than started as another
			// thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					dropboxAuth.finishAuth();
					new BackupStatusRunnable(BackupActivity.this).run();
				}
			}).start();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.backup_layout:
				showSdCardBackup();
				break;
			case R.id.restore_layout:
				showSdCardRestore();
				break;
			case R.id.reminder_layout:
				// The choice is the type that BackupReminder reads: 0 weekly, 1 monthly.
				new AlertDialog.Builder(this).setTitle(R.string.backup_reminder)
						.setSingleChoiceItems(R.array.backup_reminder_choices, AppSettings.getBackupChoice(this),
								new BackupChoiceListener(this))
						.setNegativeButton(R.string.cancel, null).show();
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result is dropped here, whatever the request code.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Request codes: 0 folder picked for a backup, 1 backup file selected, 3 Dropbox path with
		// revision, 4 document from runCloud, 5 account from showAccountChooser, 6 Drive file and
		// revision, 7 repeat the Drive check.
		switch (requestCode) {
			case 0:
				showLoading(R.string.backup_running);
				new Thread(new LocalBackupTask(this, data.getStringExtra("folder"))).start();
				break;
			case 1:
				// FileSelectActivity asked before returning the file; without one the Dropbox
				// screen it opened has restored already.
				if (data != null && data.getStringExtra("file") != null) {
					restoreBackup(this, data.getStringExtra("file"), null, false);
				} else {
					onRestoreSuccess();
				}
				break;
			case 3:
				showLoading(R.string.restore_data);
				new Thread(new DropboxAuthFinishTask(this, data.getStringExtra("path"),
						data.getStringExtra("rev"))).start();
				break;
			case 4:
				new AlertDialog.Builder(this).setTitle(R.string.tip).setMessage(R.string.is_cover_data_tip)
						.setPositiveButton(R.string.restore, new UriRestoreListener(this, data.getData()))
						.setNegativeButton(R.string.cancel, new MessageDismissListener(this)).show();
				break;
			case 5:
				accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
				// The account is saved before the Drive step starts, so onCreate reads it on later
				// launches.
				AppSettings.setGoogleDriveAccount(this, accountName);
				updateAccountView();
				// backupMode still holds the mode from before the account chooser, so the
				// interrupted step resumes.
				if (backupMode == 2) {
					restoreFromGoogleDrive();
				} else {
					backupToGoogleDrive();
				}
				break;
			case 6:
				openDriveFile(this, data.getStringExtra("fileId"), data.getStringExtra("revisionId"));
				break;
			case 7:
				syncGoogleDrive(this, false);
				break;
		}
	}

	/** The Drive credential (app data scope); the account is chosen when a service is built. */
	public static GoogleAccountCredential getCredential(Context context) {
		// Only the app-data scope is requested, so the backups sit in the app's hidden Drive
		// folder and other Drive files stay out of reach.
		return GoogleAccountCredential.usingOAuth2(context,
				Arrays.asList("https://www.googleapis.com/auth/drive.appdata"));
	}

	/** Names this device's file among the Drive backups. */
	static String getBackupDescription() {
		// For model "X1" on release "13" this gives "X1,OS v13".
		return Build.MODEL + ",OS v" + Build.VERSION.RELEASE;
	}

	final void showLoading(int message) {
		loadingDialog = ProgressDialog.show(this, null, getString(message));
	}

	private static void showMessage(Activity activity, int message,
			android.content.DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(activity).setTitle(R.string.tip).setMessage(message)
				.setPositiveButton(R.string.ok, okListener).show();
	}

	/** The backup chooser: local storage, Dropbox, Google Drive, Gmail or any sending app. */
	final void showSdCardBackup() {
		// The mode is set before the dialog shows, so its listeners and the handler see it.
		backupMode = 1;
		busy = true;
		BackupTargetDialog dialog = new BackupTargetDialog(this,
				PackageUtil.isAppInstalled(this, "com.google.android.gm"), isDriveAvailable(), handler);
		dialog.show();
		dialog.getLocalLayout().setOnClickListener(new LocalBackupClickListener(this, dialog));
		dialog.getDropboxLayout().setOnClickListener(new DropboxBackupClickListener(this, dialog));
		dialog.getGoogleDriveLayout().setOnClickListener(new GoogleDriveBackupClickListener(this, dialog));
		dialog.getGmailLayout().setOnClickListener(new GmailBackupClickListener(this, dialog));
		dialog.getCloudLayout().setOnClickListener(new CloudBackupClickListener(this, dialog));
		dialog.getHelpLayout().setOnClickListener(new BackupHelpClickListener(this, dialog));
		dialog.getDropboxAuthStatus().setOnClickListener(new BackupDialogActionClickListener(this, dialog));
		dialog.getGoogleDriveAuthStatus().setOnClickListener(new BackupDialogCloseClickListener(this, dialog));
	}

	/** The restore chooser: local storage, Dropbox, Google Drive, mail help or any app's file. */
	final void showSdCardRestore() {
		backupMode = 2;
		busy = true;
		BackupRestoreDialog dialog = new BackupRestoreDialog(this, isDriveAvailable(), handler);
		dialog.show();
		dialog.getLocalLayout().setOnClickListener(new LocalRestoreClickListener(this, dialog));
		dialog.getDropboxLayout().setOnClickListener(new DropboxClickListener(this, dialog));
		dialog.getGoogleDriveLayout().setOnClickListener(new GoogleDriveRestoreClickListener(this, dialog));
		dialog.getGmailLayout().setOnClickListener(new GmailRestoreListener(this, dialog));
		dialog.getCloudLayout().setOnClickListener(new CloudRestoreListener(this, dialog));
		dialog.getHelpLayout().setOnClickListener(new RestoreHelpClickListener(this, dialog));
		dialog.getDropboxAuthStatus().setOnClickListener(new ConfirmClickListener(this, dialog));
		dialog.getGoogleDriveAuthStatus().setOnClickListener(new RestoreDialogActionClickListener(this, dialog));
	}

	/** Google Drive needs Google Play services, as the auto-backup's upload does. */
	private boolean isDriveAvailable() {
		// Checks only that the package is installed, not its version or state.
		return PackageUtil.isAppInstalled(this, "com.google.android.gms");
	}

	/** Local backup: to the default folder, or to a folder the user picks. */
	final void backupToLocal() {
		new AlertDialog.Builder(this).setTitle(R.string.backup)
				.setMessage(getString(R.string.backup_local_tip, BackupUtils2.getBackupDir(this)))
				.setPositiveButton(R.string.backup, new LocalBackupListener(this))
				.setNeutralButton(R.string.choose_folder, new FolderPickListener(this))
				.setNegativeButton(R.string.cancel, new BackupDismissListener(this))
				.setOnCancelListener(new BackupCancelListener(this)).show();
	}

	/** The local step of the current mode: back up to the default folder, or find the newest backup. */
	final void runLocal() {
		if (backupMode == 2) {
			pathDialog = ProgressDialog.show(this, null, getString(R.string.searching_backup));
			new Thread(new BackupPathRunnable(this)).start();
		} else {
			doBackup(this);
		}
	}

	/** The cloud step of the current mode: a file from any app, or the backup sent by mail. */
	final void runCloud() {
		if (backupMode == 2) {
			// Any file type is offered. The result returns as request 4, which asks before
			// overwriting.
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), 4);
		} else {
			backupByMail(false);
		}
	}

	final void runStart() {
		if (backupMode == 2) {
			showSdCardRestore();
		} else {
			showSdCardBackup();
		}
	}

	/** Backs up to the default folder; offers the cloud after it when nothing is linked. */
	static void doBackup(BackupActivity activity) {
		activity.showLoading(R.string.backup_running);
		new Thread(new BackupResultRunnable(activity,
				!activity.dropboxAuth.loadSavedToken() && activity.accountName.equals(""))).start();
	}

	final void resetState() {
		busy = false;
		refreshBackupTime();
	}

	final void refresh() {
		refreshBackupTime();
		updateDropboxStatus();
		updateAccountView();
	}

	/** The time of the last Dropbox backup, if any. */
	final void refreshBackupTime() {
		long time = DropboxBackupHelper.getLastBackupTime(this);
		TextView view = (TextView) findViewById(R.id.backup_time);
		// A time of 0 means no Dropbox backup yet, and the row is hidden.
		view.setVisibility(time == 0 ? View.GONE : View.VISIBLE);
		if (time != 0) {
			view.setText(getString(R.string.dropbox_last_backup) + " " + DateUtil.formatDate(this, time, locale));
		}
	}

	final void updateDropboxStatus() {
		((TextView) findViewById(R.id.dropbox_account)).setText(dropboxAuth.loadSavedToken()
				? "Dropbox: " + dropboxAuth.getDisplayName() : "");
	}

	final void updateAccountView() {
		((TextView) findViewById(R.id.google_drive_account_name)).setText(accountName.equals("")
				? "" : "Google Drive: " + accountName);
	}

	final void clearAllData() {
		// Both databases are deleted before the restart, so the home screen reloads with no data.
		deleteDatabase("PC.db");
		deleteDatabase("PC_PILL.db");
		restartApp(this, true);
	}

	/** Writes a backup and hands it to Gmail (gmail true) or any sending app. */
	final void backupByMail(boolean gmail) {
		showLoading(R.string.backup_running);
		new Thread(new GmailBackupTask(this, gmail)).start();
	}

	final void backupToDropbox() {
		showLoading(R.string.backup_to_dropbox);
		new Thread(new DropboxBackupTask(this)).start();
	}

	/** The Dropbox step of the current mode, once linked: list the backups, or upload one. */
	static void startDropboxUpload(BackupActivity activity) {
		if (activity.backupMode == 2) {
			activity.showLoading(R.string.loding);
			new Thread(new DropboxListTask(activity)).start();
		} else {
			activity.backupToDropbox();
		}
	}

	static void startDropboxAuth(BackupActivity activity) {
		// Only marks the sign-in as started; the next onResume finishes it and checks the status.
		activity.dropboxAuthPending = true;
	}

	/** Asks to unlink Dropbox, when it is linked. */
	static void confirmAction(BackupActivity activity) {
		if (activity.dropboxAuth.loadSavedToken()) {
			new AlertDialog.Builder(activity).setTitle(R.string.tip)
					.setMessage(activity.getString(R.string.dropbox_log_out, activity.dropboxAuth.getDisplayName()))
					.setPositiveButton(R.string.log_out, new DropboxUnlinkClickListener(activity))
					.setNegativeButton(R.string.cancel, null).show();
		}
	}

	/** Asks to unlink the Google Drive account, when one is chosen. */
	final void handleDialogClose() {
		if (!accountName.equals("")) {
			new AlertDialog.Builder(this).setTitle(R.string.tip)
					.setMessage(getString(R.string.dropbox_log_out, accountName))
					.setPositiveButton(R.string.log_out, new GoogleDriveUnlinkListener(this))
					.setNegativeButton(R.string.cancel, null).show();
		}
	}

	final void backupToGoogleDrive() {
		// The mode is set before the check, so the following step backs up rather than restores.
		backupMode = 1;
		syncGoogleDrive(this, false);
	}

	final void restoreFromGoogleDrive() {
		// Restore mode is likewise set before the check.
		backupMode = 2;
		syncGoogleDrive(this, false);
	}

	/** Checks the Drive account (and with pickLatest fetches the newest backup); then message 18. */
	static void syncGoogleDrive(BackupActivity activity, boolean pickLatest) {
		activity.showLoading(R.string.loding);
		new Thread(new GoogleDriveDownloadTask(activity, pickLatest)).start();
	}

	final void startGoogleDriveBackup() {
		showLoading(R.string.backup_running);
		new Thread(new GoogleDriveBackupTask(this)).start();
	}

	final void startGoogleDriveRestore() {
		showLoading(R.string.loding);
		new Thread(new DriveFileListTask(this)).start();
	}

	final void showAccountChooser() {
		try {
			// Without an app to pick the account, the backup-failed dialog with retry shows
			// instead.
			startActivityForResult(credential.newChooseAccountIntent(), 5);
		} catch (ActivityNotFoundException e) {
			onBackupFailed(this);
		}
	}

	/** Offers the newest revision of the newest Drive backup, or the list of them all. */
	static void showDriveFiles(BackupActivity activity, ArrayList files) {
		// The first entry is taken as the newest, so files must not be empty.
		ShowFile latest = (ShowFile) files.get(0);
		new AlertDialog.Builder(activity).setTitle(R.string.tip)
				.setMessage(activity.getString(R.string.drive_restore_latest, latest.getTitle()))
				.setPositiveButton(R.string.restore, new OpenDriveFileListener(activity, latest))
				.setNeutralButton(R.string.choose_file, new OpenDriveFileListListener(activity, files))
				.setNegativeButton(R.string.cancel, null).show();
	}

	static void openDriveFile(BackupActivity activity, String fileId, String revisionId) {
		activity.showLoading(R.string.restore_data);
		new Thread(new DriveRestoreTask(activity, fileId, revisionId)).start();
	}

	/** The newest Drive backup was downloaded: restore it after the user agrees. */
	static void showGoogleDriveUpdate(BackupActivity activity) {
		new AlertDialog.Builder(activity).setTitle(R.string.tip).setMessage(R.string.is_cover_data_tip)
				.setPositiveButton(R.string.restore, new PathRestoreListener(activity,
						BackupUtils2.getCloudDir(activity) + "/GoogleDrive.pc"))
				.setNegativeButton(R.string.cancel, null).show();
	}

	/** Restores from a file (path) or, with cloud, from a content Uri; the current data is backed up first. */
	static void restoreBackup(BackupActivity activity, String path, Uri uri, boolean cloud) {
		activity.showLoading(R.string.restore_data);
		new Thread(new LocalRestoreTask(activity, cloud, uri, path)).start();
	}

	/** The newest backup was found: restore it, or choose another file. */
	static void restoreFromPath(BackupActivity activity, String path) {
		// For the path "/a/b/backup.pc", the first item names "backup.pc".
		String[] items = {activity.getString(R.string.restore_latest, new File(path).getName()),
				activity.getString(R.string.choose_file)};
		new AlertDialog.Builder(activity).setTitle(R.string.restore)
				.setItems(items, new RestoreChoiceListener(activity, path)).show();
	}

	/** Scans the storage for backup files; FileSelectActivity lists them. */
	static void showFileChooser(BackupActivity activity) {
		// Reset so the count starts afresh for each scan.
		activity.fileCount = 0;
		activity.scanDialog = ProgressDialog.show(activity, null, activity.getString(R.string.searching_backup));
		new Thread(new FolderScanTask(activity)).start();
	}

	final void onRestoreSuccess() {
		new AlertDialog.Builder(this).setTitle(R.string.tip).setMessage(R.string.restore_restart_tip)
				.setCancelable(false).setPositiveButton(R.string.ok, new RestartListener(this)).show();
	}

	/** Returns to the home screen, which reloads the data when restarted. */
	static void restartApp(BackupActivity activity, boolean restart) {
		// RESULT_OK is set in both cases, so the caller knows the data may have changed.
		activity.setResult(RESULT_OK);
		if (restart) {
			// CLEAR_TOP closes the activities above an existing home screen, so that screen comes
			// back on top.
			activity.startActivity(new Intent(activity, MainActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
		activity.finish();
	}

	/** A backup from a newer version of the app: offer the update. */
	static void showAuthDialog(BackupActivity activity, Context context) {
		new AlertDialog.Builder(activity).setTitle(R.string.tip).setMessage(R.string.cannt_restore_tip)
				.setPositiveButton(R.string.update, new MarketLinkClickListener(activity))
				.setNegativeButton(R.string.cancel, new ErrorDismissListener(activity)).show();
	}

	/** No network, or the cloud did not answer; retry offers the Google Drive step again. */
	static void startBackupFlow(BackupActivity activity, boolean retry) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.tip)
				.setMessage(R.string.network_error).setPositiveButton(R.string.ok, new MessageDismissListener(activity));
		// The retry button appears only with retry, placed as the negative button.
		if (retry) {
			builder.setNegativeButton(R.string.retry, new GoogleDriveSyncListener(activity));
		}
		builder.show();
	}

	final void showDropboxFiles() {
		showMessage(this, R.string.no_backup_found, new InfoDismissListener(this));
	}

	/** The restore failed: the user may send the debug log (a fresh backup) with a feedback mail. */
	static void onRestoreFailed(final BackupActivity activity) {
		new AlertDialog.Builder(activity).setTitle(R.string.tip).setMessage(R.string.restore_failed)
				.setPositiveButton(R.string.ok, new ErrorDismissListener(activity))
				.setNeutralButton(R.string.feedback_title, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						activity.showLoading(R.string.loding);
						// The copy runs on a worker thread behind the loading dialog.
						new Thread(new BackupFileCopyRunnable(activity)).start();
					}
				}).show();
	}

	static void onBackupFailed(BackupActivity activity) {
		new AlertDialog.Builder(activity).setTitle(R.string.tip).setMessage(R.string.backup_failed)
				.setPositiveButton(R.string.retry, new BackupRetryListener(activity))
				.setNegativeButton(R.string.cancel, new ErrorDismissListener(activity)).show();
	}

	/** The default folder can't be written: offer another folder. */
	static void onBackupError(BackupActivity activity) {
		new AlertDialog.Builder(activity).setTitle(R.string.tip).setMessage(R.string.backup_error_tip)
				.setPositiveButton(R.string.choose_folder, new FolderPickListener(activity))
				.setNegativeButton(R.string.cancel, new WarningDismissListener(activity)).show();
	}

	/** The chosen folder can't be written. */
	static void onBackupMismatch(BackupActivity activity) {
		new AlertDialog.Builder(activity).setTitle(R.string.tip).setMessage(R.string.backup_folder_read_only)
				.setPositiveButton(R.string.choose_folder, new FolderPickListener(activity))
				.setNegativeButton(R.string.cancel, new KeepDialogListener(activity)).show();
	}

	static void onReadOnlyStorage(BackupActivity activity) {
		Toast.makeText(activity, R.string.storage_read_only, Toast.LENGTH_LONG).show();
	}

	static void onNoSpace(BackupActivity activity) {
		showMessage(activity, R.string.no_space, new InfoDismissListener(activity));
	}

	static void onDropboxError(BackupActivity activity) {
		Toast.makeText(activity, R.string.dropbox_full, Toast.LENGTH_LONG).show();
	}

	static void showFolderScanError(BackupActivity activity) {
		showMessage(activity, R.string.no_backup_found, new ConfirmDismissListener(activity));
	}

	/** After a local backup with no cloud linked: offer Dropbox. */
	static void onNeedUseGoogleDrive(BackupActivity activity) {
		BackupTypeDialog dialog = new BackupTypeDialog(activity, false);
		dialog.show();
		dialog.getDropboxLayout().setOnClickListener(new DropboxBackupTypeClickListener(activity, activity.dropboxAuth, dialog));
		dialog.getBackupTypeLater().setOnClickListener(new CancelDialogClickListener(activity, dialog));
		dialog.getBackupTypeNoThx().setOnClickListener(new CloseDialogClickListener(activity, dialog));
	}
}
