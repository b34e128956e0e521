/*
 * Worker that AdLoader.loadAd runs on a new thread. It refreshes ad version data and then notifies
 * the load callback.
 */
package com.dralavia.periodcalendar.util;

import android.content.Context;

import com.dralavia.periodcalendar.core.ad.AdVersionChecker;

final class AdLoadTask implements Runnable {

  private final Context context;
  private final AdLoadCallback callback;

  final AdLoader loader;

  AdLoadTask(AdLoader loader, AdLoadCallback callback, Context context) {
    this.loader = loader;
    this.callback = callback;
    this.context = context;
  }

  @Override
  public final void run() {
    try {
      AdVersionChecker.refresh(context);
    } catch (Exception e) {
      e.printStackTrace();
    } catch (Error e) {
      e.printStackTrace();
    } finally {
      // This sits in finally, so onLoadFinished fires after success and after any caught Exception
      // or Error. It runs on the worker thread, not on the caller's thread.
      callback.onLoadFinished();
    }
  }
}
