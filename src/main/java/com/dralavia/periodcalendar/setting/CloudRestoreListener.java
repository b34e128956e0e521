/*
 * Handles the cloud-storage choice in the restore dialog: logs the tap, opens the system content
 * picker for any file type through the backup activity, then closes the dialog.
 */
package com.dralavia.periodcalendar.setting;

import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.dialog.BackupRestoreDialog;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class CloudRestoreListener implements View.OnClickListener {
    final BackupActivity activity;
    private final BackupRestoreDialog restoreDialog;

    CloudRestoreListener(BackupActivity backupActivity, BackupRestoreDialog restoreDialog) {
        activity = backupActivity;
        this.restoreDialog = restoreDialog;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "恢复对话框", "点击云存储");
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("*/*");
        // Request code 4 tags the picked file when the result comes back to the backup activity.
        activity.startActivityForResult(intent, 4);
        restoreDialog.dismiss();
    }
}
