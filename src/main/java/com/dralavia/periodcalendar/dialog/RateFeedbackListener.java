/*
 * Handles the send-feedback button of the rate prompt: logs the choice, sets the stored rate
 * status to 0, posts empty message 13 to the caller's handler, then dismisses the prompt.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;

import com.dralavia.periodcalendar.MainActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class RateFeedbackListener implements View.OnClickListener {

    RateFeedbackListener(RateDialogFactory factory, MainActivity activity, Handler handler, AlertDialog dialog) {
        owner = factory;
        this.activity = activity;
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "评星对话框", "发送反馈");
        AppSettings.setRateStatus(activity, 0);
        // What message 13 triggers is up to the handler's owner; this listener only posts it and
        // does not wait.
        handler.sendEmptyMessage(13);
        dialog.dismiss();
    }

    private final MainActivity activity;
    private final AlertDialog dialog;
    private final Handler handler;
    final RateDialogFactory owner;
}
