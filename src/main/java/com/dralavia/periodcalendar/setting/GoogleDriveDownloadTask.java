/*
 * Background job that lists the Google Drive app-data folder and, when pickLatest is set,
 * downloads the newest described backup to a local file. The reply is a what 18 message. arg1 is 1
 * once listing succeeds and 5 if Drive returned null. A download that works adds arg2 12 with the
 * local path in obj. A value of 3 carries a recovery Intent, and 7 carries a tag in obj for other
 * failures.
 */
package com.dralavia.periodcalendar.setting;

import android.os.Message;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.dralavia.periodcalendar.googledrive.DriveHelper;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

import java.io.IOException;

final class GoogleDriveDownloadTask implements Runnable {
	/**
	 * When false, the task only checks that the folder can be listed and never downloads.
	 */
	private final boolean pickLatest;
	final BackupActivity activity;

	GoogleDriveDownloadTask(BackupActivity activity, boolean pickLatest) {
		this.activity = activity;
		this.pickLatest = pickLatest;
	}

	public final void run() {
		try {
			Drive service = DriveHelper.createDriveService(BackupActivity.getCredential(this.activity), this.activity.accountName);
			Drive.Files.List list = service.files().list();
			list.setQ("'appdata' in parents");
			FileList files = list.execute();
			Message msg = Message.obtain();
			msg.what = 18;
			msg.arg1 = 5;
			if (files != null) {
				msg.arg1 = 1;
				if (this.pickLatest) {
					File lastedFile = null;
					// Failures while picking or downloading are only printed, so the message still
					// goes out with arg1 1 but with no arg2 or obj.
					try {
						for (File file : files.getItems()) {
							if (file.getDescription() != null) {
								// The first described file is the starting candidate, and any
								// later described file with a larger modified date replaces it.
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
							if (!(downloadFilePath == null || downloadFilePath.equals(""))) {
								msg.arg2 = 12;
								msg.obj = downloadFilePath;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			this.activity.handler.sendMessage(msg);
		} catch (UserRecoverableAuthIOException e2) {
			try {
				e2.printStackTrace();
				Message msg2 = Message.obtain();
				msg2.what = 18;
				msg2.arg1 = 3;
				msg2.obj = e2.getIntent();
				this.activity.handler.sendMessage(msg2);
			} catch (NullPointerException e3) {
				AnalyticsTracker.trackException(this.activity, "getGoogleDriveAuth5", e3, true);
				e3.printStackTrace();
				Message msg2 = Message.obtain();
				msg2.what = 18;
				msg2.arg1 = 7;
				msg2.obj = "intent_null";
				this.activity.handler.sendMessage(msg2);
			}
		} catch (IOException e4) {
			e4.printStackTrace();
			// A null message becomes the string "null" here, so the check cannot throw. Errors
			// whose message is NetworkError skip analytics.
			if (!(String.valueOf(e4.getMessage()) + "").equals("NetworkError")) {
				AnalyticsTracker.trackException(this.activity, "getGoogleDriveAuth1", e4, true);
			}
			Message msg2 = Message.obtain();
			msg2.what = 18;
			msg2.arg1 = 7;
			msg2.obj = "IO";
			this.activity.handler.sendMessage(msg2);
		} catch (NullPointerException e5) {
			e5.printStackTrace();
			AnalyticsTracker.trackException(this.activity, "getGoogleDriveAuth2", e5, true);
			Message msg2 = Message.obtain();
			msg2.what = 18;
			msg2.arg1 = 7;
			msg2.obj = "NullPoint";
			this.activity.handler.sendMessage(msg2);
		} catch (SecurityException e6) {
			e6.printStackTrace();
			AnalyticsTracker.trackException(this.activity, "getGoogleDriveAuth3", e6, true);
			Message msg2 = Message.obtain();
			msg2.what = 18;
			msg2.arg1 = 7;
			msg2.obj = "Security";
			this.activity.handler.sendMessage(msg2);
		} catch (Exception e7) {
			e7.printStackTrace();
			AnalyticsTracker.trackException(this.activity, "getGoogleDriveAuth4", e7, true);
			Message msg2 = Message.obtain();
			msg2.what = 18;
			msg2.arg1 = 7;
			msg2.obj = "other";
			this.activity.handler.sendMessage(msg2);
		} catch (NoSuchFieldError e8) {
			e8.printStackTrace();
			AnalyticsTracker.trackException(this.activity, "getGoogleDriveAuth6", e8, true);
			Message msg2 = Message.obtain();
			msg2.what = 18;
			msg2.arg1 = 7;
			msg2.obj = "NoSuchFieldError";
			this.activity.handler.sendMessage(msg2);
		}
	}
}
