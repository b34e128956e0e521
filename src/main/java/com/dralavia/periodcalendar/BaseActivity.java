package com.dralavia.periodcalendar;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.ServerConfigPrefs;
import com.dralavia.periodcalendar.theme.ThemeManager;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.ErrorReporter;
import com.dralavia.periodcalendar.util.LocaleUtils;

import java.util.Locale;

/**
 * Base of the app's screens: page name for analytics, the chosen language, the error and
 * database-restore handler (what 125 and 126), the flag that keeps one dialog open at a time, and
 * the ad banner (adType 0: Facebook first with AdMob as fallback; 1: AdMob first).
 */
public class BaseActivity extends Activity {
    public String pageName = "";
    public Locale locale;
    public Handler handler = new BaseHandler(this);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before anything else in onCreate, so onResume always has the screen's pageName to
        // track.
        setPageName();
        // Set before subclasses call setContentView; the returned locale is kept for date
        // formatting, as in MainActivity.
        locale = LocaleUtils.setLocale(this, AppSettings.getLanguage(this));
        // Without a server value the banner order is Facebook first.
        adType = ServerConfigPrefs.getPrefs(this).getInt("ad_type", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackPage(this, pageName);
    }

    /** Each screen sets its pageName here; called at the start of onCreate. */
    public void setPageName() {
    }

    /** Called by screens after setContentView: finds the banner container and starts the banner. */
    public void initBaseViews() {
        // The id goes through the theme; a screen or theme with no banner container gets no
        // banner.
        adContainer = (ViewGroup) findViewById(ThemeManager.getThemeResourceId(this, R.id.ad_layout));
        if (adContainer == null) {
            return;
        }
        // no ad has loaded yet (the ad networks are stand-ins that never load one)
        adContainer.setVisibility(View.GONE);
        // Any adType other than 0 takes the AdMob path.
        if (adType == 0) {
            loadFanAd();
        } else {
            loadAdMob();
        }
    }

    public void loadFanAd() {
        if (adContainer == null) {
            return;
        }
        // The container holds one banner at a time: the other network's view is removed and its
        // field cleared.
        adContainer.removeAllViews();
        adView = null;
        // adPlacementId must be set before this runs, as its field comment says.
        adViewBackup = new com.facebook.ads.AdView(this, adPlacementId);
        adViewBackup.setAdListener(new FanAdListener(this));
        adContainer.addView(adViewBackup);
        adViewBackup.loadAd();
    }

    public void loadAdMob() {
        if (adContainer == null) {
            return;
        }
        adContainer.removeAllViews();
        adViewBackup = null;
        adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdUnitId(adMobUnitId);
        adView.setAdListener(new AdMobListener(this));
        adContainer.addView(adView);
        adView.loadAd();
    }

    /** Database errors land here; the error dialog is shown on the UI thread. */
    public void showError(Exception e) {
        // Callers may be on a worker thread; the dialog gets the stack trace as text.
        runOnUiThread(new ErrorDialogRunnable(this, Log.getStackTraceString(e)));
    }
}
