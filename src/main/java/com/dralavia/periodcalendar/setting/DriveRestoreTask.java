/*
 * Restores calendar data from one chosen revision of a Drive backup file and reports the outcome
 * to BackupActivity's handler as a Message whose what is 17. It reads the revision's metadata,
 * downloads the content from its download URL into a local file, and saves a backup of the current
 * data. Only after that does it replace the data from the downloaded file. arg1 carries the
 * outcome, and each caught failure sends arg1 7 with a tag in obj.
 */
package com.dralavia.periodcalendar.setting;

import android.os.Message;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.Revision;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.googledrive.DriveHelper;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.BackupUtils;
import com.dralavia.periodcalendar.util.BackupUtils2;
import com.dralavia.periodcalendar.util.RestoreUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

final class DriveRestoreTask implements Runnable {

	final BackupActivity activity;

	DriveRestoreTask(BackupActivity activity, String fileId, String revisionId) {
		this.activity = activity;
		this.fileId = fileId;
		this.revisionId = revisionId;
	}

	private final String fileId;
	private final String revisionId;

	@Override
	public final void run() {
		try {
			Message retmsg = Message.obtain();
			retmsg.what = 17;
			GoogleAccountCredential credential = BackupActivity
					.getCredential(activity);
			Drive service = DriveHelper
					.createDriveService(credential, activity.accountName);
			// The revision metadata supplies the download URL; without a non-empty URL, arg1
			// becomes 5 and nothing is downloaded.
			Revision revision = service.revisions().get(fileId, revisionId)
					.execute();
			if (revision != null && revision.getDownloadUrl() != null
					&& revision.getDownloadUrl().length() > 0) {
				// An authorized GET through the service's request factory fetches the revision's
				// content.
				HttpResponse resp = DriveHelper
						.createDriveService(BackupActivity.getCredential(activity),
								activity.accountName)
						.getRequestFactory()
						.buildGetRequest(
								new GenericUrl(revision.getDownloadUrl()))
						.execute();
				InputStream is = resp.getContent();

				// An empty returned path is treated as a failed save and gives arg1 5.
				String filePath = DriveHelper.downloadToFile(
						is,activity,
						"GoogleDrive.pc");

				if (!filePath.equals("")) { // 文件成功保存到本地
					// 备份数据
					BackupUtils backupUtils = new BackupUtils();
					// The current data is backed up before the restore overwrites it.
					String schWar = backupUtils.backupToDirectory(
							activity, AppSettings.calendarDao,BackupUtils2.getBackupDir(activity));
					// These four strings are error results rather than a backup name, so only a
					// real result is passed on to rotateDebugLog.
					if (!schWar.equals("ENOSPC") && !schWar.equals("EROFS")
							&& !schWar.equals("UNKNOWN")
							&& !schWar.equals("ENOENT")) {
						BackupUtils2.rotateDebugLog(activity, schWar);
					}
					// 恢复数据
					RestoreUtils restoreUtils = new RestoreUtils();
					// Restore results map as follows: -1 gives arg1 2, 0 gives arg1 1 and 1 gives
					// arg1 6; any other value leaves arg1 at the 0 set by Message.obtain.
					switch (restoreUtils.restoreFromFile(
							activity, AppSettings.calendarDao, filePath)) {
					case -1: {
						retmsg.arg1 = 2;
						break;
					}
					case 0: {
						retmsg.arg1 = 1;
						break;
					}
					case 1: {
						retmsg.arg1 = 6;
						break;
					}
					}
				} else {
					retmsg.arg1 = 5;
				}
			} else {
				retmsg.arg1 = 5;
			}
			activity.handler.sendMessage(retmsg);
		} catch (UserRecoverableAuthIOException e) {
		    // This catch must come before the IOException one because the exception is an
		    // IOException subclass; arg1 3 carries the intent that lets the user grant access
		    // again.
		    try{
			    e.printStackTrace();
			    Message retmsg = Message.obtain();
			    retmsg.what = 17;
			    retmsg.arg1 = 3;
			    retmsg.obj = e.getIntent();
			    activity.handler.sendMessage(retmsg);
		    }catch (NullPointerException ne){
		    	// Only a NullPointerException while building the auth message falls back to arg1 7
		    	// tagged intent_null.
		    	ne.printStackTrace();
    	    	AnalyticsTracker.trackException(activity, "googleDirveRestore5", ne, true);
    	    	Message retmsg = Message.obtain();
    	    	retmsg.what = 17;
    	    	retmsg.arg1 = 7;		
    	    	retmsg.obj = "intent_null";
    	    	activity.handler.sendMessage(retmsg);
    	    }
		} catch (FileNotFoundException e) {
			// Caught ahead of IOException, of which it is a subclass, so a missing file gets its
			// own FileNotFound tag.
			e.printStackTrace();
		      AnalyticsTracker.trackException(activity, "googleDirveRestore1",e,true);
		      Message retmsg = Message.obtain();
		      retmsg.what = 17;
		      retmsg.arg1 = 7;		
		      retmsg.obj = "FileNotFound";
		      activity.handler.sendMessage(retmsg);
		} catch (IOException e) {
			e.printStackTrace();
			// The concatenation keeps a null message from throwing; NetworkError failures stay out
			// of analytics but are still reported with the IO tag.
			if (!(e.getMessage() + "").equals("NetworkError")) {
				AnalyticsTracker.trackException(activity, "googleDirveRestore2",e,true);
			}

			Message retmsg = Message.obtain();
			retmsg.what = 17;
			retmsg.arg1 = 7;
			retmsg.obj = "IO";
			activity.handler.sendMessage(retmsg);
		} catch (SecurityException e) {
			e.printStackTrace();
			AnalyticsTracker.trackException(activity, "googleDirveRestore3",e,true);
			Message retmsg = Message.obtain();
			retmsg.what = 17;
			retmsg.arg1 = 7;
			retmsg.obj = "Security";
			activity.handler.sendMessage(retmsg);
		} catch (Exception e) {
			e.printStackTrace();
			AnalyticsTracker.trackException(activity, "googleDirveRestore4",e,true);
			Message retmsg = Message.obtain();
			retmsg.what = 17;
			retmsg.arg1 = 7;
			retmsg.obj = "other";
			activity.handler.sendMessage(retmsg);
		}catch (NoSuchFieldError e) {
			// NoSuchFieldError is an Error, so the Exception catch above does not cover it.
			e.printStackTrace();
			AnalyticsTracker.trackException(activity, "googleDirveRestore6", e, true);
			Message retmsg = Message.obtain();
			retmsg.what = 17;
			retmsg.arg1 = 7;
			retmsg.obj = "NoSuchFieldError";
			activity.handler.sendMessage(retmsg);
		}
	}
}
