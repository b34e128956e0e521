/*
 * Background job that writes a local backup and uploads it to the Google Drive app-data folder,
 * replacing an earlier backup whose description matches. Each outcome goes to the activity's
 * handler as a what 15 message. arg1 is 1 on success, file-system error codes get their own
 * values, and 5 means a null Drive response. A value of 3 carries the recovery Intent in obj, and
 * 7 carries a short tag in obj for other exceptions.
 */
package com.dralavia.periodcalendar.setting;

import android.os.Message;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.ParentReference;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.googledrive.DriveHelper;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.BackupUtils;
import com.dralavia.periodcalendar.util.BackupUtils2;

import java.io.IOException;
import java.util.Arrays;

final class GoogleDriveBackupTask implements Runnable {
	final BackupActivity activity;

	GoogleDriveBackupTask(BackupActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		try {
			BackupUtils backupUtils = new BackupUtils();
			String backupPath = backupUtils.backupToDirectory(this.activity,
					AppSettings.calendarDao, BackupUtils2.getBackupDir(this.activity));
			Message msg = Message.obtain();
			msg.what = 15;
			// arg1 starts at 1 and doubles as the success flag, and later steps only overwrite it
			// on failure.
			msg.arg1 = 1;
			if (backupPath.equals("ENOSPC")) {
				msg.arg1 = 8;
			} else if (backupPath.equals("ENOENT")) {
				msg.arg1 = 11;
			} else if (backupPath.equals("EROFS")) {
				msg.arg1 = 9;
			} else if (!backupPath.equals("UNKNOWN")) {
				Drive service = DriveHelper.createDriveService(BackupActivity.getCredential(this.activity), this.activity.accountName);
				Drive.Files.List list = service.files().list();
				// The query limits the listing to the app-data folder, which is where backups are
				// uploaded.
				list.setQ("'appdata' in parents");
				String fileId = "";
				do {
					FileList files = list.execute();
					if (files != null) {
						for (File file : files.getItems()) {
							// An existing backup is recognised by its description matching
							// BackupActivity's backup description, not by its title.
							if (file.getDescription() != null && file.getDescription().equals(BackupActivity.getBackupDescription())) {
								fileId = file.getId();
								break;
							}
						}
					} else {
						msg.arg1 = 5;
					}
					list.setPageToken(files.getNextPageToken());
				} while (msg.arg1 == 1 && list.getPageToken() != null && list.getPageToken().length() > 0);
				if (msg.arg1 == 1) {
					java.io.File file2 = new java.io.File(backupPath);
					FileContent mediaContent = new FileContent("*/*", file2);
					// With no matching file, a new one titled GoogleDrive.pc is inserted into
					// app-data. Otherwise the remote metadata is fetched and the content of that
					// same file id is replaced.
					if (fileId.equals("")) {
						File body = new File();
						body.setTitle("GoogleDrive.pc");
						body.setDescription(BackupActivity.getBackupDescription());
						body.setParents(Arrays.asList(new ParentReference[]{new ParentReference().setId("appdata")}));
						body.setMimeType("*/*");
						if (DriveHelper.createDriveService(BackupActivity.getCredential(this.activity), this.activity.accountName).files().insert(body, mediaContent).execute() == null) {
							msg.arg1 = 5;
						}
					} else {
						File remoteFile = DriveHelper.createDriveService(BackupActivity.getCredential(this.activity), this.activity.accountName).files().get(fileId).execute();
						if (remoteFile == null) {
							msg.arg1 = 5;
						} else if (DriveHelper.createDriveService(BackupActivity.getCredential(this.activity), this.activity.accountName).files().update(fileId, remoteFile, mediaContent).execute() == null) {
							msg.arg1 = 5;
						}
					}
				}
			} else {
				msg.arg1 = 2;
			}
			this.activity.handler.sendMessage(msg);
		} catch (UserRecoverableAuthIOException e) {
			try {
				e.printStackTrace();
				Message msg = Message.obtain();
				msg.what = 15;
				msg.arg1 = 3;
				msg.obj = e.getIntent();
				this.activity.handler.sendMessage(msg);
			} catch (NullPointerException e2) {
				e2.printStackTrace();
				AnalyticsTracker.trackException(this.activity, "googleDriveBackup5", e2, true);
				Message msg = Message.obtain();
				msg.what = 15;
				msg.arg1 = 7;
				msg.obj = "intent_null";
				this.activity.handler.sendMessage(msg);
			}
		} catch (IOException e3) {
			e3.printStackTrace();
			// String.valueOf turns a null message into "null", so this comparison cannot throw.
			// Errors whose message is NetworkError still reach the handler but skip analytics.
			if (!(String.valueOf(e3.getMessage()) + "").equals("NetworkError")) {
				AnalyticsTracker.trackException(this.activity, "googleDriveBackup1", e3, true);
			}
			Message msg = Message.obtain();
			msg.what = 15;
			msg.arg1 = 7;
			msg.obj = "IO";
			this.activity.handler.sendMessage(msg);
		} catch (SecurityException e4) {
			e4.printStackTrace();
			AnalyticsTracker.trackException(this.activity, "googleDriveBackup2", e4, true);
			Message msg = Message.obtain();
			msg.what = 15;
			msg.arg1 = 7;
			msg.obj = "Security";
			this.activity.handler.sendMessage(msg);
		} catch (NoSuchFieldError e5) {
			e5.printStackTrace();
			AnalyticsTracker.trackException(this.activity, "googleDriveBackup3", e5, true);
			Message msg = Message.obtain();
			msg.what = 15;
			msg.arg1 = 7;
			msg.obj = "NoSuchFieldError";
			this.activity.handler.sendMessage(msg);
		} catch (Exception e6) {
			e6.printStackTrace();
			AnalyticsTracker.trackException(this.activity, "googleDriveBackup4", e6, true);
			Message msg = Message.obtain();
			msg.what = 15;
			msg.arg1 = 7;
			msg.obj = "other";
			this.activity.handler.sendMessage(msg);
		}
	}
}
