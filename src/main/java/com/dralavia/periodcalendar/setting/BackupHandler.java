/*
 * Turns result messages from background backup and restore jobs into UI actions on the owning
 * BackupActivity. Jobs such as FolderScanTask, GmailBackupTask and LocalBackupTask post a Message
 * whose what names the operation (for example 1 for the Gmail backup, 2 for the local backup, 4
 * for the folder scan) and whose arg1 carries a result code. Most branches first dismiss the
 * showing dialog, then call the activity to show a toast, open another screen or retry. The
 * handler reads and writes activity fields (dialogs, fileCount, accessToken, backupMode, busy), so
 * those fields form the state shared between the jobs and the screen.
 */
package com.dralavia.periodcalendar.setting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.dropbox.DropboxActivity;
import com.dralavia.periodcalendar.dropbox.DropboxFileActivity;
import com.dralavia.periodcalendar.util.AccountHelper;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.BackupUtils2;
import com.dralavia.periodcalendar.util.FeedbackMailer;
import com.dralavia.periodcalendar.util.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Dispatches first on msg.what and then, in most branches, on msg.arg1; a code that no inner
 * switch lists falls through with no feedback to the user.
 */
final class BackupHandler extends Handler {

	/**
	 * Every branch works through this activity's fields and static helpers; it is fixed at
	 * construction.
	 */
	final BackupActivity activity;

	BackupHandler(BackupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {

		// Operation codes: 0 restore, 1 Gmail backup, 2 local backup, 4 to 8 folder scan and path
		// dialog, 9 to 14 Dropbox, 15 to 18 Google Drive, 19 to 22 miscellaneous.
		switch (msg.what) {
			case 0:// restore finished
				// Checking both null and isShowing lets a message arrive before the dialog was
				// created or after it was closed.
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
				}
				switch (msg.arg1) {
					case 1:
						// msg.obj fills the format argument of restore_success; the Dropbox and
						// Drive branches pass a fixed source label instead.
						ToastUtils.showToast(new WeakReference<Activity>(activity),
								activity.getString(R.string.restore_success, msg.obj));
						activity.onRestoreSuccess();
						break;
					case 2:
						BackupActivity.onRestoreFailed(activity);
						break;
					case 6:
						BackupActivity.showAuthDialog(activity, activity);
						break;
				}
				break;
			case 1:// gmail
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
				}
				// Result codes as mapped by GmailBackupTask: 1 success, 2 unknown failure, 8 no
				// space, 9 read-only storage, 11 missing path.
				switch (msg.arg1) {
					case 1:
						try {
							// Shares the file just written; msg.obj is the path string that
							// backupToDirectory returned.
							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.setType("application/octet-stream");
							intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.backup_gmail_title));
							if (Build.VERSION.SDK_INT > 5) {
								intent.putExtra(Intent.EXTRA_EMAIL,
										new String[] { AccountHelper.getAccountName(activity) });
							}
							intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.backup_gmail_tip, activity.dateUtil  
									.formatDate(System.currentTimeMillis())));
							intent.putExtra(Intent.EXTRA_STREAM,
									Uri.fromFile(new File((String) msg.obj)));
							// arg2 is 0 when GmailBackupTask ran with its gmail flag set, which
							// pins the intent to that package; arg2 1 leaves any matching app free
							// to handle it.
							if (msg.arg2 == 0) {
								intent.setPackage("com.google.android.gm");
							}
							activity.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							AnalyticsTracker.trackException(activity, "BackupActivity4", e, true);
							e.printStackTrace();
							Intent intent = new Intent(activity, DropboxActivity.class);
							intent.putExtra("from", 3);
							activity.startActivityForResult(intent, 2);
						}
						break;
					case 2:
						BackupActivity.onBackupFailed(activity);
						break;
					case 11:
						BackupActivity.onBackupError(activity);
						break;
					case 9:
						BackupActivity.onReadOnlyStorage(activity);
						// Read-only storage shows its own message followed by the generic error.
						BackupActivity.onBackupError(activity);
						break;
					case 8:
						BackupActivity.onNoSpace(activity);
						break;
				}
				break;
			case 2:// sdcard
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
				}
				// Codes as mapped by LocalBackupTask, which only puts a string in obj for success
				// (1) and read-only (9).
				switch (msg.arg1) {
					case 1:
						String message = (String) msg.obj;
						ToastUtils.showToast(new WeakReference<Activity>(activity),
								activity.getString(R.string.backup_google_drive_success)
										+ "\n" + message);
						// Bundle.getBoolean returns false for a missing key, so a message with no
						// data skips the Google Drive prompt.
						if (msg.getData().getBoolean("needUseGd")) {
							BackupActivity.onNeedUseGoogleDrive(activity);
						}
						break;
					case 2:
						BackupActivity.onBackupFailed(activity);
						break;
					case 8:
						BackupActivity.onNoSpace(activity);
						break;
					case 11:
						BackupActivity.onBackupError(activity);
						break;
					case 9:
						// Chooses the message by comparing msg.obj with the default backup
						// directory: equal shows the read-only notice, anything else the mismatch
						// notice.
						String dir = BackupUtils2.getBackupDir(activity);
						String path = (String) msg.obj;
						if (path.equals(dir)) {
							BackupActivity.onReadOnlyStorage(activity);
						} else {
							BackupActivity.onBackupMismatch(activity);
						}
						break;
				}
				break;
			case 4: // scanning folder
				// The scan result is acted on only while the scan dialog is still showing; if it
				// was already closed the result is dropped.
				if (activity.scanDialog != null && activity.scanDialog.isShowing()) {
					// dismiss can throw IllegalArgumentException, for example when the dialog's
					// window is no longer attached; it is reported and the branch goes on.
					try {
						activity.scanDialog.dismiss();
					} catch (IllegalArgumentException e) {
						AnalyticsTracker.trackException(activity, "BackupActivity5", e, true);
						e.printStackTrace();
					}
					// FolderScanTask sends arg1 0 with the folder map, or 1 after a
					// StackOverflowError.
					if (msg.arg1 == 0) {
						Intent intent = new Intent(activity, FileSelectActivity.class);

						// Keys are folders, values their files; LinkedHashMap keeps the order the
						// scan produced.
						LinkedHashMap<String, ArrayList<String>> foldersMap = (LinkedHashMap<String, ArrayList<String>>) msg.obj;
						Iterator<String> it = foldersMap.keySet().iterator();

						ArrayList<String> lists = new ArrayList<String>();
						ArrayList<Integer> marks = new ArrayList<Integer>();
						// Flattens the map into two parallel lists: each folder row is marked 1
						// and each file row below it 0. Example: {"/a": [x, y], "/b": []} gives
						// lists [/a, x, y, /b] and marks [1, 0, 0, 1].
						while (it.hasNext()) {
							String key = it.next();
							ArrayList<String> value = foldersMap.get(key);
							int i;
							lists.add(key);
							i = 1;
							marks.add(i);
							for (String file : value) {
								lists.add(file);
								i = 0;
								marks.add(i);
							}
						}

						intent.putExtra("folder_list", lists);
						intent.putExtra("mark_list", marks);
						// The picked entry comes back to the activity under request code 1.
						activity.startActivityForResult(intent, 1);
					} else {
						BackupActivity.showFolderScanError(activity);
					}
				}
				break;
			case 5:
				if (activity.scanDialog != null && activity.scanDialog.isShowing()) {
					activity.scanDialog.dismiss();
				}
				ToastUtils.showToast(new WeakReference<Activity>(activity), activity.getString(R.string.sd_unmount));
				break;
			case 6:
				if (activity.scanDialog != null && activity.scanDialog.isShowing()) {
					String path = msg.obj.toString();
					StringBuilder sb = new StringBuilder();
					// Progress text built from the running count kept by case 7. Only a count
					// above 1 is pluralised, so 0 reads "0 file found".
					sb.append(activity.fileCount).append(activity.fileCount > 1 ?  " files" : " file").append(" found").append("\n");
					// Keeps only the last 20 characters of a long path: a 25-character path keeps
					// characters 5 to 24 and is shown with "..." before it.
					if (path.length() > 20) {
						path = path.substring(path.length() - 20);
						sb.append("...");
					}
					sb.append(path);
					activity.scanDialog.setMessage(sb.toString());
				}
				break;
			case 7:
				// Adds arg1 to the running count; nothing in this handler resets it.
				activity.fileCount += msg.arg1;
				break;
			case 8:
				// The choice is acted on only if the path dialog is still open; a null "path" in
				// the data opens the file chooser, otherwise that path is restored.
				if (activity.pathDialog != null && activity.pathDialog.isShowing()) {
					activity.pathDialog.dismiss();
					Bundle data = msg.getData();
					String path = data.getString("path");

					if (path == null) {
						BackupActivity.showFileChooser(activity);
					} else {
						BackupActivity.restoreFromPath(activity, path);
					}
				}
				break;
			case 9: // Dropbox backup finished
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					try {
						activity.loadingDialog.dismiss();
					} catch (IllegalArgumentException e) {
						AnalyticsTracker.trackException(activity, "DROPBOX_BACKUP_FINISHED", e, true);
						e.printStackTrace();
					}
				}
				// Dropbox backup codes: 5 asks for an account, 10 shows the Dropbox error and then
				// the generic one, 8, 9 and 11 as for the other backups.
				switch (msg.arg1) {
					case 1:
						ToastUtils.showToast(new WeakReference<Activity>(activity),
								activity.getString(R.string.backup_dropbox_success));
						break;
					case 2:
						BackupActivity.onBackupFailed(activity);
						break;
					case 5:
						activity.showAccountChooser();
						break;
					case 10:
						BackupActivity.onDropboxError(activity);
						BackupActivity.onBackupError(activity);
						break;
					case 11:
						BackupActivity.onBackupError(activity);
						break;
					case 9:
						BackupActivity.onReadOnlyStorage(activity);
						break;
					case 8:
						BackupActivity.onNoSpace(activity);
						break;
				}
				break;
			case 11: // Dropbox get files finished
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					try {
						activity.loadingDialog.dismiss();
					} catch (IllegalArgumentException e) {
						AnalyticsTracker.trackException(activity, "DROPBOX_GET_FILE_FINISHED", e, true);
					e.printStackTrace();
					}
				}
				// 1 opens DropboxFileActivity under request code 3, 4 lists the files in place, 5
				// goes back to the backup flow.
				switch (msg.arg1) {
					case 1:
						Intent intent = new Intent(activity, DropboxFileActivity.class);
						activity.startActivityForResult(intent, 3);
						break;
					case 4:
						activity.showDropboxFiles();
						break;
					case 5:
						BackupActivity.startBackupFlow(activity, false);
						break;
				}

				break;
			case 12:// Dropbox restore finished
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					try {
						activity.loadingDialog.dismiss();
					} catch (IllegalArgumentException e) {
						AnalyticsTracker.trackException(activity, "DROPBOX_RESTORE_FINISHED", e, true);
						e.printStackTrace();
					}
				}
				switch (msg.arg1) {
					case 6:
						BackupActivity.showAuthDialog(activity, activity);
						break;
					case 5:
						BackupActivity.startBackupFlow(activity, false);
						break;
					case 2:
						BackupActivity.onRestoreFailed(activity);
						break;
					case 1:
						ToastUtils.showToast(new WeakReference<Activity>(activity),
								activity.getString(R.string.restore_success, "Dropbox"));
						activity.onRestoreSuccess();
						break;
				}
				break;
			case 14:
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					try {
						activity.loadingDialog.dismiss();
					} catch (IllegalArgumentException e) {
						AnalyticsTracker.trackException(activity, "DROPBOX_AUTH_FAILED", e, true);
				e.printStackTrace();
					}
				}
				// Restarts Dropbox authorization after closing the loading dialog.
				activity.dropboxAuth.startAuth();
				break;
			case 15: //Google Drive update file
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					try {
						activity.loadingDialog.dismiss();
					} catch (IllegalArgumentException e) {
						AnalyticsTracker.trackException(activity, "GOOGLE_DRIVE_UPDATE_FILE_FINISH", e, true);
				e.printStackTrace();
					}
				}
				switch (msg.arg1) {
					// arg1 3 carries an Intent the user must complete, started under request code
					// 7; if no activity can take it, the backup is reported as failed.
					case 3:
						Intent i0 = (Intent) msg.obj;
						try {
							activity.startActivityForResult(i0, 7);
						} catch (ActivityNotFoundException e) {
							AnalyticsTracker.trackException(activity, "ARG_AUTHORIZATION", e, true);
				e.printStackTrace();
							BackupActivity.onBackupFailed(activity);
						}
						break;
					case 2:
						BackupActivity.onBackupFailed(activity);
						break;
					case 1:
						ToastUtils.showToast(new WeakReference<Activity>(activity),
								activity.getString(R.string.backup_google_drive_success));
						break;
					case 9:
						BackupActivity.onReadOnlyStorage(activity);
						break;
					case 8:
						BackupActivity.onNoSpace(activity);
						break;
					case 5:
						activity.showAccountChooser();
						break;
					case 7:
						activity.showAccountChooser();
						break;
					case 11:
						BackupActivity.onBackupError(activity);
						break;
				}
				break;
			case 16: //Google drive get files
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					try {
						activity.loadingDialog.dismiss();
					} catch (IllegalArgumentException e) {
						AnalyticsTracker.trackException(activity, "GOOGLE_DRIVE_GET_FILES_FINISH", e, true);
						e.printStackTrace();
					}
				}
				// Drive file listing: 1 passes the list of names in obj to showDriveFiles, 3
				// behaves as in case 15 but reports a restore failure, 5 and 7 return to the
				// backup flow.
				switch (msg.arg1) {
					case 3:
						Intent i0 = (Intent) msg.obj;
						try {
							activity.startActivityForResult(i0, 7);
						} catch (ActivityNotFoundException e) {
							AnalyticsTracker.trackException(activity, "ARG_AUTHORIZATION", e, true);
				e.printStackTrace();
							BackupActivity.onRestoreFailed(activity);
						}
						break;
					case 4:
						activity.showDropboxFiles();
						break;
					case 5:
						BackupActivity.startBackupFlow(activity, false);
						break;
					case 1:
						ArrayList<String> files = (ArrayList<String>) msg.obj;
						BackupActivity.showDriveFiles(activity, files);
						break;
					case 7:
						BackupActivity.startBackupFlow(activity, false);
						break;
				}
				break;
			case 17://google drive restore finished
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					try {
						activity.loadingDialog.dismiss();
					} catch (IllegalArgumentException e) {
						AnalyticsTracker.trackException(activity, "GOOGLE_DRIVE_RESTORE_FINISH", e, true);
						e.printStackTrace();
					}
				}
				// 1 and 13 both count as success; 14 is the only code that calls startBackupFlow
				// with true.
				switch (msg.arg1) {
					case 5:
						BackupActivity.startBackupFlow(activity, false);
						break;
					case 7:
						BackupActivity.startBackupFlow(activity, false);
						break;
					case 14:
						BackupActivity.startBackupFlow(activity, true);
						break;
					case 2:
						BackupActivity.onRestoreFailed(activity);
						break;
					case 6:
						BackupActivity.showAuthDialog(activity, activity);
						break;
					case 13:
						ToastUtils.showToast(new WeakReference<Activity>(activity),
								activity.getString(R.string.restore_success, "GoogleDrive"));
						activity.onRestoreSuccess();
						break;
					case 1:
						ToastUtils.showToast(new WeakReference<Activity>(activity),
								activity.getString(R.string.restore_success, "GoogleDrive"));
						activity.onRestoreSuccess();
						break;
					case 3:
						Intent i0 = (Intent) msg.obj;
						try {
							activity.startActivityForResult(i0, 7);
						} catch (ActivityNotFoundException e) {
							AnalyticsTracker.trackException(activity, "ARG_AUTHORIZATION", e, true);
				e.printStackTrace();
							BackupActivity.onRestoreFailed(activity);
						}
						break;
				}

				break;
			case 18:
				// Unlike the other branches, the whole token result is ignored when the loading
				// dialog is not showing.
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					try {
						activity.loadingDialog.dismiss();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						AnalyticsTracker.trackException(activity, "GOOGLE_DRIVE_GETTOKEN_FINISH", e, true);
					}
				} else {
					break;
				}
				switch (msg.arg1) {
					case 1://Success
						// accessToken must be non-null, since equals is called on it; an empty
						// token is neither saved nor followed by a refresh.
						if (!activity.accessToken.equals("")) {
							AppSettings.saveAccount(activity, activity.accessToken);
							activity.refreshBackupTime();
						}
						// backupMode 1 continues to a Drive backup and 2 to a Drive restore; in
						// mode 2 a non-null obj with arg2 12 shows the update prompt instead. Any
						// other mode does nothing.
						switch (activity.backupMode) {
							case 1:
								activity.startGoogleDriveBackup();
								break;
							case 2:
								if (msg.obj != null && msg.arg2 == 12) {//用来处理带出响应码12的错误
									BackupActivity.showGoogleDriveUpdate(activity);
								} else {
									activity.startGoogleDriveRestore();
								}
								break;
						}
						break;
					case 5:
						// Codes 5 and 7 clear the token, then return to the backup flow in mode 1
						// or ask for an account in mode 2.
						activity.accessToken = "";
						switch (activity.backupMode) {
							case 1:
								BackupActivity.startBackupFlow(activity, false);
								break;
							case 2:
								activity.showAccountChooser();
								break;
						}
						break;
					case 3://userResolvableError
						// The Intent is started under request code 7; if nothing can handle it,
						// the failure message is chosen by backupMode.
						Intent i0 = (Intent) msg.obj;
						try {
							activity.startActivityForResult(i0, 7);
						} catch (ActivityNotFoundException e) {
							AnalyticsTracker.trackException(activity, "ARG_AUTHORIZATION", e, true);
							e.printStackTrace();
							switch (activity.backupMode) {
								case 1:
									BackupActivity.onRestoreFailed(activity);
									break;
								case 2:
									BackupActivity.onBackupFailed(activity);
									break;
							}
						}
						break;
					case 7:
						activity.accessToken = "";
						switch (activity.backupMode) {
							case 1:
								BackupActivity.startBackupFlow(activity, false);
								break;
							case 2:
								activity.showAccountChooser();
								break;
						}
						break;
				}
				break;
			case 19:
				// Clears the busy flag and redraws the last backup time.
				activity.busy = false;
				activity.refreshBackupTime();
				break;
			case 22:
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {        
					activity.loadingDialog.dismiss(); 
				}
				// arg1 0 starts a Dropbox upload in modes 1 and 2; any other arg1 opens the SD
				// card backup or restore screen only when arg2 is 1. The backup time is refreshed
				// in every path.
				if (msg.arg1 == 0) {
					switch (activity.backupMode) {
						case 1:
							BackupActivity.startDropboxUpload(activity);
							activity.refreshBackupTime();
							break;
						case 2:
							BackupActivity.startDropboxUpload(activity);
							activity.refreshBackupTime();
							break;
						default:
							activity.refreshBackupTime();
							break;
					}
				} else {
					if (msg.arg2 == 1) {
						switch (activity.backupMode) {
							case 1:
								activity.showSdCardBackup();
								break;
							case 2:
								activity.showSdCardRestore();
								break;
						}
					}
					activity.refreshBackupTime();
				}
				break;
			case 21:
				// Passes this handler along so the mailer has a handler to work with.
				FeedbackMailer.sendFeedbackEmail(activity, this);
				break;
			case 20:
				// Only closes the loading dialog.
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
				}
				break;
		}
		
	}
	
}
