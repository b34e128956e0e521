// Plain stand-in for the Facebook Audience Network banner view (ad services are not rebuilt): it
// never loads an ad; loadAd() reports "no fill" to its listener on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private c listener;

    /**
     * Starts hidden, unlike the SDK banner view.
     */
    public AdView(Context context, String placementId) {
        super(context);
        setVisibility(View.GONE);
    }

    public void setAdListener(c listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.a(new b(b.NO_FILL));
                }
            }
        });
    }
}
