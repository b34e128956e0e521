/*
 * Turns numbered messages from the backup worker thread into actions on the main thread. Message 0
 * ends the service run, and messages 1 to 8 show short toasts for local backup success or failure
 * and for the start, success or failure of the Dropbox and Google Drive uploads.
 */
package com.dralavia.periodcalendar.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.dralavia.periodcalendar.core.AppConfig;

final class AutoBackupHandler extends Handler {
   final AutoBackupService service;

   AutoBackupHandler(AutoBackupService service) {
      this.service = service;
   }

   @Override
   public final void handleMessage(Message msg) {
      switch(msg.what) {
      case 0:
         Log.e("autobackup", "stop.....");
         // Starts the next queued pending intent, if any, and records whether one is now running
         // before this service stops.
         AppConfig.getInstance().serviceRunning = PendingIntentQueue.getInstance().startNextPending(this.service);
         this.service.stopSelf();
         break;
      case 1:
         Toast.makeText(this.service, "自动备份成功", 0).show();
         break;
      case 2:
         Toast.makeText(this.service, "自动备份失败", 0).show();
         break;
      case 3:
         Toast.makeText(this.service, "开始上传自动备份至dropbox", 0).show();
         break;
      case 4:
         Toast.makeText(this.service, "自动备份上传至dropbox成功", 0).show();
         break;
      case 5:
         Toast.makeText(this.service, "自动备份上传至dropbox失败", 0).show();
         break;
      case 6:
         Toast.makeText(this.service, "开始上传自动备份至googledrive", 0).show();
         break;
      case 7:
         Toast.makeText(this.service, "自动备份上传至googledrive成功", 0).show();
         break;
      case 8:
         Toast.makeText(this.service, "自动备份上传至googledrive失败", 0).show();
      }

   }
}
