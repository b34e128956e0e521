/*
 * Handles the five-star button: logs the choice, opens the app's store page, and dismisses the
 * prompt.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.view.View;

import com.dralavia.periodcalendar.MainActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.IntentUtil;

final class RateFiveStarListener implements View.OnClickListener {

    RateFiveStarListener(RateDialogFactory factory, MainActivity activity, AlertDialog dialog) {
        owner = factory;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "评星对话框", "确定");
        try {
            // The market intent is tried first. If no app can handle it, the caught
            // ActivityNotFoundException leads to opening the same page through a browser intent.
            activity.startActivity(IntentUtil.getMarketIntent("http://play.google.com/store/apps/details?id=com.dralavia.periodcalendar"));
        } catch (ActivityNotFoundException ex) {
            activity.startActivity(IntentUtil.getBrowserIntent("http://play.google.com/store/apps/details?id=com.dralavia.periodcalendar"));
        }
        // Unlike feedback and later, this path does not change the stored rate status.
        dialog.dismiss();
    }

    private final MainActivity activity;
    private final AlertDialog dialog;
    final RateDialogFactory owner;
}
