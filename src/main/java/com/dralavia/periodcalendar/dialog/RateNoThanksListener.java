/*
 * Handles the no-thanks button of the rate prompt by logging the choice to analytics and
 * dismissing the prompt.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.dralavia.periodcalendar.MainActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class RateNoThanksListener implements View.OnClickListener {

    RateNoThanksListener(RateDialogFactory factory, MainActivity activity, AlertDialog dialog) {
        owner = factory;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Of the four buttons, only this one neither opens anything nor writes the rate status.
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "评星对话框", "不谢谢");
        dialog.dismiss();
    }

    private final MainActivity activity;
    private final AlertDialog dialog;
    final RateDialogFactory owner;
}
