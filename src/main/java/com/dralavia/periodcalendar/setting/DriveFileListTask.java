/*
 * Builds the list of backup files kept in the Drive app-data folder, each with its revisions, and
 * hands the outcome to BackupActivity's handler as a Message whose what is 16. Files are read page
 * by page, and for each kept file a second request fetches its revisions, which become maps of
 * title (modified time in milliseconds), id and size. RevisionTitleComparator first orders each
 * file's revisions, and FileTitleComparator then orders the files by their first revision, so the
 * two sorts must run in that order. Each caught failure also sends a message, with arg1 7 and a
 * tag in obj.
 */
package com.dralavia.periodcalendar.setting;

import android.os.Message;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.Revision;
import com.google.api.services.drive.model.RevisionList;
import com.dralavia.periodcalendar.googledrive.DriveHelper;
import com.dralavia.periodcalendar.googledrive.ShowFile;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

final class DriveFileListTask implements Runnable {

	final BackupActivity activity;

	DriveFileListTask(BackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			Message retmsg = Message.obtain();
			// arg1 starts at 1 and stays 1 while pages are read normally, and the paging loop
			// checks it to keep going.
			retmsg.what = 16;
			retmsg.arg1 = 1;
			Drive.Files.List request = DriveHelper
					.createDriveService(BackupActivity.getCredential(activity),
							activity.accountName)
					.files().list();
			// Drive query that limits the listing to files whose parent is the app-data folder.
			request.setQ("'appdata' in parents");
		
			List<ShowFile> fileList = new ArrayList<ShowFile>();
			do {
				FileList files = request.execute();
				if (null != files) {
					java.util.List<File> items = files.getItems();
					for (File file : items) {
						// Only files with a description are kept, and that description becomes the
						// title shown for the file.
						if (file.getDescription() != null) {
							ShowFile showFile = new ShowFile();
							showFile.setFileId(file.getId());
							showFile.setTitle(file.getDescription());
							Drive.Revisions.List revisionsRequest = DriveHelper
									.createDriveService(BackupActivity.getCredential(activity),
											activity.accountName)
									.revisions().list(file.getId());
							RevisionList content = revisionsRequest
									.execute();
							List<Revision> revisions = content.getItems();
							ArrayList<HashMap<String,String>> revisionList = new ArrayList<HashMap<String,String>>();
							for (Revision revision : revisions) {
								HashMap<String,String> map = new HashMap<>();
								// The title key holds the revision's modified time in
								// milliseconds, so both comparators can parse it back with
								// Long.parseLong.
								map.put("title", String.valueOf(revision.getModifiedDate().getValue()));
								map.put("id", revision.getId());
								// Integer division rounds down, and anything under one kilobyte is
								// shown as 1 KB: 500 bytes gives 0, which is raised to 1, while
								// 3000 bytes gives 2.
								long size = revision.getFileSize()/1024;
								if(size == 0){
									size = 1;
								}
								map.put("size", size + " KB");
								revisionList.add(map);
							} 
							// Puts the newest revision first; FileTitleComparator relies on index
							// 0 being the newest.
							Collections.sort(revisionList, new RevisionTitleComparator(this));
							showFile.setRevisions(revisionList);
							fileList.add(showFile);
						}
					}
				} else {
					// A null page sets arg1 to 5 instead of 1.
					retmsg.arg1 = 5;
				}
				// Paging goes on only while arg1 is still 1 and the next token is non-empty; a
				// null or empty token ends the loop.
				request.setPageToken(files.getNextPageToken());
			} while (retmsg.arg1 == 1
					&& request.getPageToken() != null
					&& request.getPageToken().length() > 0);

			// An empty result sets arg1 to 4 and leaves obj null; otherwise the files are ordered
			// so the one with the latest revision comes first.
			if (fileList.size() == 0) {
				retmsg.arg1 = 4;
			} else {
				Collections.sort(fileList, new FileTitleComparator(
																this));
				retmsg.obj = fileList;
			}
			activity.handler.sendMessage(retmsg);
		} catch (UserRecoverableAuthIOException e) {
			try {
				e.printStackTrace();
				Message retmsg = Message.obtain();
				retmsg.what = 16;
				retmsg.arg1 = 3;
				// arg1 3 carries the intent that lets the user grant Drive access again; if
				// building this message throws, the fallback below reports arg1 7 tagged
				// intent_null.
				retmsg.obj = e.getIntent();
				activity.handler.sendMessage(retmsg);
			} catch (Exception ne) {
				ne.printStackTrace();
				AnalyticsTracker.trackException(activity, "getGoogleDriveFiles5", ne, true);
				Message retmsg = Message.obtain();
				retmsg.what = 16;
				retmsg.arg1 = 7;
				retmsg.obj = "intent_null";
				activity.handler.sendMessage(retmsg);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Appending an empty string turns a null message into the text null, so the comparison
			// cannot throw; errors whose message is exactly NetworkError are kept out of
			// analytics.
			if (!(e.getMessage() + "").equals("NetworkError")) {
				AnalyticsTracker.trackException(activity, "getGoogleDriveFiles1",e,true);
			}

			// Every failure path sends arg1 7, with a short tag in obj that names the kind of
			// failure.
			Message retmsg = Message.obtain();
			retmsg.what = 16;
			retmsg.arg1 = 7;
			retmsg.obj = "IO";
			activity.handler.sendMessage(retmsg);
		} catch (SecurityException e) {
			e.printStackTrace();
			AnalyticsTracker.trackException(activity, "getGoogleDriveFiles2",e,true);
			Message retmsg = Message.obtain();
			retmsg.what = 16;
			retmsg.arg1 = 7;
			retmsg.obj = "Security";
			activity.handler.sendMessage(retmsg);

		} catch (Exception e) {
			e.printStackTrace();
			AnalyticsTracker.trackException(activity, "getGoogleDriveFiles3", e,true);
			Message retmsg = Message.obtain();
			retmsg.what = 16;
			retmsg.arg1 = 7;
			retmsg.obj = "other";
			activity.handler.sendMessage(retmsg);
		} catch (NoSuchFieldError e) {
			// NoSuchFieldError is an Error, not an Exception, so the Exception catch above does
			// not reach it.
			e.printStackTrace();
			AnalyticsTracker.trackException(activity, "getGoogleDriveFiles4", e, true);
			Message retmsg = Message.obtain();
			retmsg.what = 16;
			retmsg.arg1 = 7;
			retmsg.obj = "NoSuchFieldError";
			activity.handler.sendMessage(retmsg);
		}
	}
}
