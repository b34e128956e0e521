// Plain stand-in for Google Analytics v3 (an analytics service is not rebuilt), under the names
// the code uses: a(Context) gives the instance, a(trackingId) a tracker; nothing is sent.
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics a(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public an a(String trackingId) {
        return new an();
    }
}
