/*
 * Handles messages from the Drive check: 0 ends the check through stopCheck, and 1 shows a short
 * toast, adding ---text when the message carries a string, e.g. obj ok gives ---ok.
 */
package com.dralavia.periodcalendar.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class CheckGoogleDriveHandler extends Handler {
   final CheckGoogleDriveService service;

   CheckGoogleDriveHandler(CheckGoogleDriveService service) {
      this.service = service;
   }

   @Override
   public final void handleMessage(Message msg) {
      switch(msg.what) {
      case 0:
         this.service.stopCheck();
         break;
      case 1:
         String msges = msg.obj == null ? "":"---" + (String)msg.obj;
         Toast.makeText(this.service, "检测结束" + msges, 0).show();
      }

   }
}
