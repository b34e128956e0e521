/*
 * Handles the OK button of the SD card tip by logging the choice to analytics and dismissing the
 * tip.
 */
package com.dralavia.periodcalendar.dialog;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.MainActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class SdCardOkListener implements DialogInterface.OnClickListener {
    SdCardOkListener(SdCardDialogFactory factory, MainActivity activity) {
        owner = factory;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Logged under the same dialog label as the move button; only the action label tells the
        // two apart.
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "SD卡对话框", "确定");
        dialoginterface.dismiss();
    }

    private final MainActivity activity;
    final SdCardDialogFactory owner;
}
