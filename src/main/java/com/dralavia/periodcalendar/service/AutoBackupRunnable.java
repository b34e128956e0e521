/*
 * Runs one backup pass off the main thread: it writes a local backup file, then, if a network is
 * available, uploads it to Dropbox when a saved token exists and to the Google Drive app-data
 * folder when Play services is installed and an account is stored. Results go to the service
 * handler as numbered messages, and only when the service's showToast flag is set. At the end the
 * pending and failed flags are updated and message 0 is sent so the handler stops the service, and
 * both catch blocks send it too.
 */
package com.dralavia.periodcalendar.service;

import android.os.Build;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.ParentReference;
import com.dralavia.periodcalendar.core.AppConfig;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.dropbox.DropboxAuthHelper;
import com.dralavia.periodcalendar.dropbox.DropboxBackupHelper;
import com.dralavia.periodcalendar.googledrive.DriveHelper;
import com.dralavia.periodcalendar.util.BackupUtils;
import com.dralavia.periodcalendar.util.CrashReporter;
import com.dralavia.periodcalendar.util.NetworkUtil;
import com.dralavia.periodcalendar.util.PackageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

final class AutoBackupRunnable implements Runnable {
   final AutoBackupService service;
   /**
    * Used only by the local backup call; the upload steps do not read it.
    */
   private final boolean manualBackup;

   AutoBackupRunnable(AutoBackupService service, boolean manualBackup) {
      this.service = service;
      this.manualBackup = manualBackup;
   }

   public final void run() {

      try {
         // A null path means the local backup was not written, and both uploads are then skipped
         // because they need the file.
         String path = (new BackupUtils()).autoBackup(this.service, AppSettings.calendarDao, this.manualBackup);
         if(this.service.showToast) {
            if(path != null) {
               this.service.handler.sendEmptyMessage(1);
            } else {
               this.service.handler.sendEmptyMessage(2);
            }
         }

         Drive.Files.List request;
         FileList files;
         boolean isFound;
         if(path != null && NetworkUtil.isNetworkAvailable(this.service)) {
            DropboxAuthHelper mDBApi = new DropboxAuthHelper(this.service);
            // Without a saved token the Dropbox upload is skipped with no message sent.
            if(mDBApi.loadSavedToken()) {
               if(this.service.showToast) {
                  this.service.handler.sendEmptyMessage(3);
               }

               String revString = DropboxBackupHelper.uploadBackup(this.service, mDBApi.getApi(), path);
               if(this.service.showToast) {
                  // The upload counts as failed when the returned revision is null, the text null,
                  // or ENOSPC.
                  if(revString != null && !revString.equals("null") && !revString.equals("ENOSPC")) {
                     this.service.handler.sendEmptyMessage(4);
                  } else {
                     this.service.handler.sendEmptyMessage(5);
                  }
               }
            }
            // An empty stored account means Drive is not linked, which includes an account cleared
            // by the auth catch below.
            if(PackageUtil.isAppInstalled(this.service, "com.google.android.gms") && !AppSettings.getGoogleDriveAccount(this.service).equals("")) {

               if(this.service.showToast) {
                  this.service.handler.sendEmptyMessage(6);
               }

               try {
                  ArrayList file = new ArrayList();
                  // Only the app-data scope is requested, so the listing and uploads below reach
                  // only this app's hidden folder.
                  file.add("https://www.googleapis.com/auth/drive.appdata");
                  GoogleAccountCredential drive = GoogleAccountCredential.usingOAuth2(this.service, file);
                  Drive driveService = DriveHelper.createDriveService(drive,
                          AppSettings.getGoogleDriveAccount(this.service));
                  request = driveService.files().list();
                  request.setQ("\'appdata\' in parents");
                  // Stays empty unless some file has a description equal to this device's model
                  // and OS release, e.g. model X on release 10 matches the description X,OS v10.
                  String fileId = "";
                  // Look through all pages for a backup made on this device.
                  do {

                     files = request.execute();
                     if(files != null) {
                        // Despite its name, isFound only says a page of results came back; whether
                        // a matching file exists is told by fileId.
                        isFound = true;
                        Iterator iterator = files.getItems().iterator();
                        while(iterator.hasNext()) {

                           File next = (File) iterator.next();
                           if(next.getDescription() != null && next.getDescription().equals(Build.MODEL + ",OS v" + Build.VERSION.RELEASE)) {
                              fileId = next.getId();
                              // Leaves only the loop over this page; paging goes on while a next
                              // page token is present.
                              break;
                           }
                        }
                     } else {
                        isFound = false;
                     }

                     request.setPageToken(files.getNextPageToken());
                  } while(isFound && request.getPageToken() != null && request.getPageToken().length() > 0);

                  // Reached with isFound false only when a listing returned null, and that is
                  // reported as an upload failure.
                  if(isFound) {
                     java.io.File backupFile = new java.io.File(path);
                     FileContent fileContent = new FileContent("*/*", backupFile);
                     // No matching file means a first upload from this device, so a new file is
                     // inserted; otherwise the found file's content is replaced.
                     if(fileId.equals("")) {

                        File newFile = new File();
                        newFile.setTitle("GoogleDrive.pc");
                        // This description is the key the search above matches, so its format must
                        // stay the same.
                        newFile.setDescription(Build.MODEL + ",OS v" + Build.VERSION.RELEASE);
                        newFile.setParents(Arrays.asList(new ParentReference().setId("appdata")));
                        newFile.setMimeType("*/*");
                        File inserted = DriveHelper.createDriveService(drive,
                                AppSettings.getGoogleDriveAccount(this.service)).files().insert(newFile, fileContent).execute();
                        if(this.service.showToast) {
                           if(inserted == null) {
                              this.service.handler.sendEmptyMessage(8);
                           } else {
                              this.service.handler.sendEmptyMessage(7);
                           }
                        }

                     } else {
                        File existing = DriveHelper.createDriveService(drive,
                                AppSettings.getGoogleDriveAccount(this.service)).files().get(fileId).execute();
                        if(existing == null) {

                           if(this.service.showToast) {
                              this.service.handler.sendEmptyMessage(8);
                           }

                        } else {
                           File updated = DriveHelper.createDriveService(drive,
                                   AppSettings.getGoogleDriveAccount(this.service)).files().update(fileId, existing, fileContent).execute();
                           if(this.service.showToast) {
                              if(updated == null) {
                                 this.service.handler.sendEmptyMessage(8);
                              } else {
                                 this.service.handler.sendEmptyMessage(7);
                              }
                           }
                        }
                     }


                  } else {
                     if(this.service.showToast) {
                        this.service.handler.sendEmptyMessage(8);
                     }

                  }
               } catch (UserRecoverableAuthIOException e) {
                  // A recoverable auth error is reported as a failed upload, but the local backup
                  // still counts as done below.
                  CrashReporter.getInstance(this.service).logException(e, true);
                  if(this.service.showToast) {
                     this.service.handler.sendEmptyMessage(8);
                  }
                  e.printStackTrace();
                  // Clearing the account makes later runs skip Drive until an account is stored
                  // again.
                  AppSettings.setGoogleDriveAccount(this.service, "");
               }
            }
         }

         // The flags follow only the local backup, not the upload results. When
         // suppressBackupFailure is set, a failed backup leaves both flags unchanged.
         if(path != null) {
            AppSettings.setAutoBackupPending(this.service, false);
            AppSettings.setAutoBackupFailed(this.service, false);
         } else if(!AppConfig.getInstance().suppressBackupFailure) {
            AppSettings.setAutoBackupPending(this.service, false);
            AppSettings.setAutoBackupFailed(this.service, true);
         }

         this.service.handler.sendEmptyMessage(0);
      } catch (Exception e) {
         // Any other exception, including one from an upload after the local file was written,
         // marks the backup failed unless failures are suppressed.
         CrashReporter.getInstance(this.service).logException(e, true);
         if(!AppConfig.getInstance().suppressBackupFailure) {
            AppSettings.setAutoBackupPending(this.service, false);
            AppSettings.setAutoBackupFailed(this.service, true);
         }

         this.service.handler.sendEmptyMessage(0);
         e.printStackTrace();
      } catch (Error e) {
         // Errors are handled the same way, so the handler still gets message 0 and the service is
         // stopped.
         CrashReporter.getInstance(this.service).logException(e, true);
         if(!AppConfig.getInstance().suppressBackupFailure) {
            AppSettings.setAutoBackupPending(this.service, false);
            AppSettings.setAutoBackupFailed(this.service, true);
         }

         this.service.handler.sendEmptyMessage(0);
         e.printStackTrace();
      }

   }
}
