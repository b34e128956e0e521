/*
 * Ad listener implementing interface c, mirroring AdMobListener's fallback. The no-argument
 * callback sends an analytics event with the page name. The callback taking b logs error.a() under
 * the tag "fan error" and calls loadAdMob when adType is 0.
 */
package com.dralavia.periodcalendar;

import android.util.Log;

import com.facebook.ads.b;
import com.facebook.ads.c;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class FanAdListener
  implements c
{
  final BaseActivity activity;

  FanAdListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void a()
  {
    AnalyticsTracker.trackEvent(this.activity, "FAN", "点击", this.activity.pageName);
  }

  @Override
  public final void a(com.facebook.ads.a_2 ad)
  {
  }

  @Override
  public final void a(b error)
  {
    Log.e("fan error", String.valueOf(error.a()));
    if (this.activity.adType == 0)
      this.activity.loadAdMob();
  }
}
