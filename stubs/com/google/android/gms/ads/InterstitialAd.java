// Plain stand-in for the AdMob SDK's interstitial ad (ad services are not rebuilt): ForumActivity
// keeps one; it never loads, so it is never shown.
package com.google.android.gms.ads;

public class InterstitialAd {
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
