/*
 * Stops the config update service when the worker sends message 0, first starting the next queued
 * pending intent and storing whether one is running; other messages do nothing.
 */
package com.dralavia.periodcalendar.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dralavia.periodcalendar.core.AppConfig;

final class AutoCheckUpdateHandler extends Handler {
   final AutoCheckUpdateConfigService service;

   AutoCheckUpdateHandler(AutoCheckUpdateConfigService service) {
      this.service = service;
   }

   @Override
   public final void handleMessage(Message msg) {
      switch (msg.what) {
         case 0:
            Log.e("checkUpdate", "stop.....");
            AppConfig.getInstance().serviceRunning = PendingIntentQueue.getInstance().startNextPending(this.service);
            this.service.stopSelf();
         default:
      }
   }
}
