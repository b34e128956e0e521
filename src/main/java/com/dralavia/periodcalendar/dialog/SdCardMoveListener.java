/*
 * Handles the move-to-phone button of the SD card tip: logs the choice, opens this app's details
 * screen in system settings, and dismisses the tip.
 */
package com.dralavia.periodcalendar.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dralavia.periodcalendar.MainActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class SdCardMoveListener implements DialogInterface.OnClickListener {
    SdCardMoveListener(SdCardDialogFactory factory, MainActivity activity) {
        owner = factory;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "SD卡对话框", "移动到手机");
        try {
            Uri uri = Uri.parse("package:com.dralavia.periodcalendar");
            // The package URI selects which app's details screen the settings action opens.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsTracker.trackException(activity, "OnSDcardDialog", e, true);
        }
        dialoginterface.dismiss();
    }

    private final MainActivity activity;
    final SdCardDialogFactory owner;
}
