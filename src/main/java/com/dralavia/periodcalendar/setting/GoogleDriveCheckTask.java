/*
 * Background job that finds the newest described backup in the Google Drive app-data folder,
 * downloads it and restores it into the activity's dataList. It then sends a what 17 message whose
 * arg1 is 13 on a successful restore and 14 otherwise.
 */
package com.dralavia.periodcalendar.setting;

import android.os.Message;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.dralavia.periodcalendar.googledrive.DriveHelper;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.RestoreUtils;

final class GoogleDriveCheckTask implements Runnable {
	final BackupActivity activity;

	GoogleDriveCheckTask(BackupActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// retCode stays -1 when there is nothing to restore, so an empty folder or failed download
		// reports failure; only restoreFromFile's 0 is success.
		int retCode = -1;
		try {
			Drive service = DriveHelper.createDriveService(BackupActivity.getCredential(this.activity), this.activity.accountName);
			Drive.Files.List list = service.files().list();
			list.setQ("'appdata' in parents");
			FileList files = list.execute();
			if (files != null) {
				File lastedFile = null;
				// Only files with a description are candidates, and the largest modified date
				// wins. For example, described files modified at 100 and 200 plus an undescribed
				// one at 300 pick the 200 file.
				for (File file : files.getItems()) {
					if (file.getDescription() != null) {
						if (lastedFile == null) {
							lastedFile = file;
						}
						if (lastedFile.getModifiedDate().getValue() < file.getModifiedDate().getValue()) {
							lastedFile = file;
						}
					}
				}
				if (lastedFile != null) {
					HttpResponse resp = DriveHelper.createDriveService(BackupActivity.getCredential(this.activity), this.activity.accountName).getRequestFactory().buildGetRequest(new GenericUrl(lastedFile.getDownloadUrl())).execute();
					String downloadFilePath = DriveHelper.downloadToFile(resp.getContent(), this.activity, "GoogleDrive.pc");
					// A null or empty path from the download helper means no restore is attempted,
					// so retCode stays -1.
					if (!(downloadFilePath == null || downloadFilePath.equals(""))) {
						RestoreUtils restoreUtils = new RestoreUtils();
						retCode = restoreUtils.restoreFromFile(this.activity, this.activity.dataList, downloadFilePath);
					}
				}
			}
		} catch (Exception e) {
			AnalyticsTracker.trackException(this.activity, "BakcupActivity4", e, true);
			e.printStackTrace();
			// Both Exceptions and Errors are caught so that a reply is always sent. retCode 1 is
			// non-zero and therefore reports failure.
			retCode = 1;
		} catch (Error e) {
			AnalyticsTracker.trackException(this.activity, "BackupActivity5", e, true);
			e.printStackTrace();
			retCode = 1;
		}
		Message msg = Message.obtain();
		msg.what = 17;
		if (retCode == 0) {
			msg.arg1 = 13;
		} else {
			msg.arg1 = 14;
		}
		this.activity.handler.sendMessage(msg);
	}
}
