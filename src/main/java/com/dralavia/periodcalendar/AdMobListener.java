/*
 * Receives ad callbacks for a BaseActivity. A failed load calls loadFanAd when adType is 1, and a
 * click that leaves the app sends an analytics event tagged with the page name. The other
 * callbacks do nothing.
 */
package com.dralavia.periodcalendar;

import com.google.android.gms.ads.AdListener;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class AdMobListener extends AdListener
{
  final BaseActivity activity;

  AdMobListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onAdClosed()
  {
  }

  @Override
  public final void onAdFailedToLoad(int errorCode)
  {
    if (this.activity.adType == 1)
      this.activity.loadFanAd();
  }

  @Override
  public final void onAdLeftApplication()
  {
    AnalyticsTracker.trackEvent(this.activity, "admob", "点击", this.activity.pageName);
  }

  @Override
  public final void onAdLoaded()
  {
  }

  @Override
  public final void onAdOpened()
  {
  }
}
