/*
 * Fetches the ad and update config from the server and copies its fields into the server config
 * preferences, then either starts the ad image download or tells the service to stop. Every path
 * that does not start the download sends message 0 to the handler, including both catch blocks.
 */
package com.dralavia.periodcalendar.service;

import android.content.Context;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.ServerConfigPrefs;
import com.dralavia.periodcalendar.util.AdRequester;
import com.dralavia.periodcalendar.util.CrashReporter;
import com.dralavia.periodcalendar.util.NetworkUtil;
import com.dralavia.periodcalendar.util.BackupUtils2;
import com.dralavia.periodcalendar.util.StorageUtils;

import org.json.JSONObject;

final class AutoCheckUpdateRunnable implements Runnable {
   final AutoCheckUpdateConfigService service;
   private final Context context;

   AutoCheckUpdateRunnable(AutoCheckUpdateConfigService service, Context context) {
      this.service = service;
      this.context = context;
   }

   public final void run() {

      try {
         if(NetworkUtil.isNetworkAvailable(this.context)) {
            // The post time is saved before the request, so it changes even when the request then
            // fails.
            ServerConfigPrefs.getPrefs(this.context).edit().putLong("last_post_time", System
                    .currentTimeMillis()).commit();

            String response = (new AdRequester(this.context)).postRequest();

            // An empty body or an empty JSON array means there is nothing to apply.
            if(!response.equals("") && !response.equals("[]")) {
               JSONObject obj = new JSONObject(response);
               // An older config than the stored one is ignored.
               if(obj.optInt("version") < ServerConfigPrefs.getPrefs(this.context).getInt("version", 0)) {
                  this.service.handler.sendEmptyMessage(0);
               } else {
                  int version = obj.optInt("version");
                  ServerConfigPrefs.getPrefs(this.context).edit().putInt("version", version).commit();

                  version = obj.optInt("show");
                  ServerConfigPrefs.getPrefs(this.context).edit().putInt("show", version).commit();

                  // The update interval falls back to 5 when the field is absent.
                  version = obj.optInt("update_interval", 5);
                  ServerConfigPrefs.getPrefs(this.context).edit().putInt("update_interval", version).commit();


                  String moreapp = obj.optString("moreapp", "");
                  if(!moreapp.equals("")) {
                     ServerConfigPrefs.getPrefs(this.context).edit().putString("moreappCode", moreapp).commit();
                  }


                  String imgad = obj.optString("imgad", "");
                  // Unlike the other codes, imgad is stored even when empty, which clears the
                  // saved image ads.
                  ServerConfigPrefs.setImgAdCode(this.context, imgad);

                  String textad = obj.optString("textad", "");
                  if(!textad.equals("")) {
                     ServerConfigPrefs.getPrefs(this.context).edit().putString("textadCode", textad).commit();
                  }

                  String updateinfo = obj.optString("update", "");
                  if(!updateinfo.equals("")) {
                     ServerConfigPrefs.getPrefs(this.context).edit().putString("updateinfoCode", updateinfo).commit();
                  }

                  version = obj.optInt("ad_type");
                  ServerConfigPrefs.getPrefs(this.context).edit().putInt("ad_type", version).commit();
                  AppSettings.applyServerConfig(this.context);
                  // Images are downloaded only with more than 20 MB free at the image folder;
                  // otherwise the run ends here.
                  boolean maxSize = StorageUtils.getPathFreeSpaceMb(BackupUtils2.getImagesDir(this.context)) > 20.0F;
                  if(maxSize) {
                     // This runnable sends no message 0 on this path.
                     this.service.downloadAdImages(this.context);
                  } else {
                     this.service.handler.sendEmptyMessage(0);
                  }

               }
            } else {
               this.service.handler.sendEmptyMessage(0);
            }
         } else {
            this.service.handler.sendEmptyMessage(0);
         }
      } catch (Exception e) {
         e.printStackTrace();
         CrashReporter.getInstance(this.service).logException(e, true);
         this.service.handler.sendEmptyMessage(0);
      } catch (Error e) {
         e.printStackTrace();
         CrashReporter.getInstance(this.service).logException(e, true);
         this.service.handler.sendEmptyMessage(0);
      }

   }
}
