package com.dralavia.periodcalendar;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.ServerConfigPrefs;

import java.util.Locale;

/**
 * Base of the app's screens: page name for analytics, the chosen language, the error and
 * database-restore handler (what 125 and 126), the flag that keeps one dialog open at a time, and
 * the ad banner (adType 0: Facebook first with AdMob as fallback; 1: AdMob first).
 */
public class BaseActivity extends Activity {
    public String pageName = "";
    public Locale locale;
    public Handler handler = new Handler();
    public boolean dialogShowing = false;
    public boolean themeLayoutInflated = false;

    /** Facebook placement id; screens with a banner set it before super.onCreate. */
    public String adPlacementId;
    public String adMobUnitId;
    public int adType;
    public ViewGroup adContainer;
    public com.google.android.gms.ads.AdView adView;
    public com.facebook.ads.AdView adViewBackup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName();
        locale = getResources().getConfiguration().locale;
        adType = ServerConfigPrefs.getPrefs(this).getInt("ad_type", 0);
    }

    /** Each screen sets its pageName here; called at the start of onCreate. */
    public void setPageName() {
    }

    /** Called by screens after setContentView: finds the banner container and starts the banner. */
    public void initBaseViews() {
        adContainer = (ViewGroup) findViewById(R.id.ad_layout);
        if (adContainer == null) {
            return;
        }
        if (adType == 0) {
            loadFanAd();
        } else {
            loadAdMob();
        }
    }

    public void loadFanAd() {
    }

    public void loadAdMob() {
    }

    /** Records how far start-up got, for ANR reports. */
    public void setStep(int step) {
    }

    public void initState() {
    }

    /** Database errors land here; the error dialog is shown on the UI thread. */
    public void showError(Exception e) {
    }
}
