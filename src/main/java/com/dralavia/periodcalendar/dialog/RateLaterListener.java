/*
 * Handles the later button of the rate prompt: logs the choice, stores rate status 0 and dismisses
 * the prompt.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.dralavia.periodcalendar.MainActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class RateLaterListener implements View.OnClickListener {

    RateLaterListener(RateDialogFactory factory, MainActivity activity, AlertDialog dialog) {
        owner = factory;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "评星对话框", "稍后");
        // Stores the same status value as the feedback button, so both answers leave the same rate
        // state.
        AppSettings.setRateStatus(activity, 0);
        dialog.dismiss();
    }

    private final MainActivity activity;
    private final AlertDialog dialog;
    final RateDialogFactory owner;
}
