// Plain stand-in for the AdMob SDK's interstitial ad: ForumActivity only declares a field of it.
package com.google.android.gms.ads;

public class InterstitialAd {
}
