/*
 * Restores app data from the newest backup in the Drive app-data folder on a background thread and
 * reports the outcome to MainActivity's messageHandler. It lists the folder, picks the most
 * recently modified file that has a description, downloads it to a local file named GoogleDrive.pc
 * and passes that path to RestoreUtils. A result of 0 sends message 15; a thrown Exception or
 * Error, or a non-zero restore result, sends 19.
 */
package com.dralavia.periodcalendar;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.services.drive.Drive;
import com.dralavia.periodcalendar.googledrive.DriveHelper;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.RestoreUtils;

/**
 * Restores data from Google Drive
 */
final class DriveRestoreTask implements Runnable {

	final MainActivity activity;

	DriveRestoreTask(MainActivity mainactivity) {
		activity = mainactivity;
	}

	public final void run() {
		int result = 0;
		try {
			// The credential and selectedBackupTarget decide which account and target the Drive
			// service uses.
			GoogleAccountCredential googleaccountcredential =
				com.dralavia.periodcalendar.setting.BackupActivity.getCredential(activity);
			MainActivity mainactivity = activity;
			Drive drive = DriveHelper.createDriveService(
					googleaccountcredential,
					activity.selectedBackupTarget);
			Drive.Files.List list = drive.files().list();
			// Limits the listing to files whose parent is the app-data folder.
			list.setQ("'appdata' in parents");
			com.google.api.services.drive.model.FileList filelist =
				list.execute();
			if (filelist != null) {
				com.google.api.services.drive.model.File latestPc = null;
				int index = 0;
				do {
					if (index >= filelist.getItems().size()) {
						break;
					}
					com.google.api.services.drive.model.File file =
						filelist.getItems().get(index);
					// Files without a description are skipped; among the rest the later modified
					// date wins, and on a tie the earlier file in the list is kept.
					if (file.getDescription() != null
							&& (latestPc == null
                                || latestPc.getModifiedDate().getValue() < file.getModifiedDate().getValue()))
                    {
                        latestPc = file;
                    }
                    index++;
                }
				while (true);
				if (latestPc != null) {
					GoogleAccountCredential googleaccountcredential1 =
						com.dralavia.periodcalendar.setting.BackupActivity.getCredential(activity);
					MainActivity mainactivity1 = activity;
					Drive drive1 = DriveHelper.createDriveService(
							googleaccountcredential1,
							activity.selectedBackupTarget);
					String path = DriveHelper.downloadToFile(
							drive1.getRequestFactory().buildGetRequest(
									new com.google.api.client.http.GenericUrl(
											latestPc.getDownloadUrl()
                                    )
                            ).execute().getContent(),
							activity,
							"GoogleDrive.pc");
					// A null or empty path counts as nothing to restore.
					if (path != null && !path.equals("")) {
						RestoreUtils restoreutils = new RestoreUtils();
						int restoreResult = restoreutils.restoreFromFile(
								activity,
								activity.dbHelper,
								path);
						result = restoreResult;
					} else {
						// Finding no backup still leaves result 0, so message 15 is sent just as
						// after a successful restore.
						result = 0;
					}
				} else {
					result = 0;
				}
			} else {
				result = 0;
			}
		} catch (Exception exception) {
			AnalyticsTracker.trackException(
					activity,
					activity.pageName,
					exception,
					true);
			exception.printStackTrace();
			// Errors are caught as well, so every failure still ends in message 19.
			result = 1;
		} catch (Error error) {
			AnalyticsTracker.trackException(
					activity,
					activity.pageName,
					error,
					true);
			error.printStackTrace();
			result = 1;
		}
		if (result == 0) {
			activity.messageHandler.sendEmptyMessage(15);
		} else {
			activity.messageHandler.sendEmptyMessage(19);
		}
	}
}
