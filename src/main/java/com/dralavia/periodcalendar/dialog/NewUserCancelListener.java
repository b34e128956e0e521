/*
 * Handles cancelling the first-run dialog. It clears dialogShowing, logs an analytics event and
 * records a first-launch state of -1. It then finishes MainActivity and dismisses the dialog.
 */
package com.dralavia.periodcalendar.dialog;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.MainActivity;
import com.dralavia.periodcalendar.core.AppConfig;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class NewUserCancelListener implements DialogInterface.OnCancelListener {

    final NewUserDialog owner;
    private final MainActivity activity;

    NewUserCancelListener(NewUserDialog owner, MainActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        AppConfig.getInstance().dialogShowing = false;
        AnalyticsTracker.trackSecondaryEvent(activity,
                activity.pageName, "新用户对话框", "取消");
        // The -1 state is saved before finish, so it is persisted even though the activity is
        // closing.
        AppSettings.setFirstLaunchState(activity, -1);
        activity.finish();
        // Guards the dismiss because the callback may receive a null dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
