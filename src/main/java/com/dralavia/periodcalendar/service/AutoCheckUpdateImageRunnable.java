/*
 * Rebuilds the stored image ad list. For each ad whose package is not installed, it makes sure the
 * image is saved locally and keeps an entry that points to that file. Entries whose download fails
 * or that throw are dropped, and the new list replaces the stored one. Message 0 is sent in
 * finally so the service stops on every path.
 */
package com.dralavia.periodcalendar.service;

import android.content.Context;

import com.dralavia.periodcalendar.core.ServerConfigPrefs;
import com.dralavia.periodcalendar.crypto.Md5Utils;
import com.dralavia.periodcalendar.util.CrashReporter;
import com.dralavia.periodcalendar.util.PackageUtil;
import com.dralavia.periodcalendar.util.BackupUtils2;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

final class AutoCheckUpdateImageRunnable implements Runnable {
   final AutoCheckUpdateConfigService service;
   private final Context context;

   AutoCheckUpdateImageRunnable(AutoCheckUpdateConfigService service, Context context) {
      this.service = service;
      this.context = context;
   }

   public final void run() {

      try {
         String imgAdCode = ServerConfigPrefs.getImgAdCode(this.context);
         if(imgAdCode != null && !imgAdCode.equals("")) {
            JSONArray adArray = new JSONArray(imgAdCode);
            JSONArray newArray = new JSONArray();

            for(int i = 0; i < adArray.length(); ++i) {
               JSONObject appObj = adArray.getJSONObject(i);

               try {
                  String packageName = appObj.optString("package");
                  // An empty or installed package skips just this entry.
                  if(packageName.equals("") || PackageUtil.isAppInstalled(this.context, packageName)) {
                     continue;
                  }

                  String url = appObj.getString("imgurl");
                  boolean savedImg = false;
                  // The file is named by the MD5 of its URL, so the same URL maps to the same file
                  // on every run and the existence check below works as a cache.
                  String imgName = Md5Utils.md5(url);
                  File imgFile = new File(BackupUtils2.getImagesDir(this.context) + "/" + imgName);
                  // Reuse an image that was already downloaded.
                  if(!imgFile.exists()) {
                     if(AutoCheckUpdateConfigService.downloadFile(url, imgFile) == null) {
                        savedImg = false;
                     } else {
                        savedImg = true;
                     }
                  } else {
                     savedImg = true;
                  }

                  if(savedImg) {
                     JSONObject adObj = new JSONObject();
                     // The stored imgurl becomes the local absolute path in place of the remote
                     // URL, and showed is reset to false.
                     adObj.put("imgurl", imgFile.getAbsolutePath());
                     adObj.put("marketurl", appObj.getString("marketurl"));
                     adObj.put("showed", false);
                     adObj.put("package", packageName);
                     newArray.put(adObj);
                  }
               } catch (Exception e) {
                  // A bad entry, such as one missing imgurl or marketurl, is left out without
                  // stopping the loop.
                  e.printStackTrace();
               }
            }

            // Written only when the stored code was non-empty; an empty or missing code leaves the
            // settings as they were.
            ServerConfigPrefs.setImgAdCode(this.context, newArray.toString());
         }
      } catch (Exception e) {
         CrashReporter.getInstance(this.service).logException(e, true);
         e.printStackTrace();
      } finally {
         this.service.handler.sendEmptyMessage(0);
      }

   }
}
