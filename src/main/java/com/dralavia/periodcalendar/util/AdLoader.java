/*
 * Lazily created singleton that starts ad version refreshes on background threads through
 * AdLoadTask. It also has a static check of whether the stored ad can be used.
 */
package com.dralavia.periodcalendar.util;

import android.content.Context;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.ad.AdVersionChecker;

public final class AdLoader {

  private static AdLoader instance = null;

  private AdLoader() {
  }

  public static AdLoader getInstance() {
    if (instance == null) {
      instance = new AdLoader();
    }
    return instance;
  }

  /**
   * The ad is usable only when a non-empty ad URL is stored and checkVersion returns zero or less
   * for the stored remote version.
   */
  public static boolean isAdAvailable(Context context) {
    String adUrl = AppSettings.getAdUrl(context);
    if (adUrl.length() > 0) {
      String remoteAdVer = AppSettings.getAdVersion(context);
      return AdVersionChecker.checkVersion(context, remoteAdVer) <= 0;
    } else {
      // 当广告url为空时，认为不可用
      return false;
    }
  }

  public final void loadAd(Context context, AdLoadCallback adLoadCallback) {

    // Returns at once. Each call starts a fresh thread.
    new Thread(new AdLoadTask(this, adLoadCallback, context)).start();
  }
}
