/*
 * Handles the update button of RestoreFailDialog. It opens the app's store page and then closes
 * the hosting activity.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;

import com.dralavia.periodcalendar.util.IntentUtil;

final class GoToMarketListener implements DialogInterface.OnClickListener {
    final RestoreFailDialog owner;
    private final Activity activity;

    GoToMarketListener(RestoreFailDialog owner, Activity activitys) {
        this.owner = owner;
        this.activity = activitys;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String market_url = "http://play.google.com/store/apps/details?id=com.dralavia.periodcalendar";
        try {
            // The market intent is tried first. If no app on the device can handle it, the same
            // URL is opened as a browser intent.
            this.activity.startActivity(IntentUtil.getMarketIntent(market_url));
        } catch (ActivityNotFoundException e) {
            this.activity.startActivity(IntentUtil.getBrowserIntent(market_url));
        }
        // finish() runs after either launch, so the failed-restore screen never stays open behind
        // the store page.
        this.activity.finish();
    }
}
