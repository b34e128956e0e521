/*
 * Handles the new-user button on the first-run dialog. It logs an analytics event, signals
 * MainActivity's handler with message code 2 and closes the dialog.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;

import com.dralavia.periodcalendar.MainActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class NewUserClickListener implements View.OnClickListener {

    final NewUserDialog owner;
    private final MainActivity activity;
    private final Handler handler;
    private final AlertDialog dialog;

    NewUserClickListener(NewUserDialog owner, MainActivity activity,
                                Handler handler, AlertDialog dialog) {
        this.owner = owner;
        this.activity = activity;
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.trackSecondaryEvent(activity,
                activity.pageName, "新用户对话框", "新用户");
        // Sends only the code 2 with no payload. The handler passed to showNewUserDialog decides
        // what happens next.
        handler.sendEmptyMessage(2);
        dialog.dismiss();
    }
}
