/*
 * Handles the Gmail choice in the restore dialog: logs the tap, opens HowRestoreActivity with the
 * extra "type" set to 2, then dismisses the dialog.
 */
package com.dralavia.periodcalendar.setting;

import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.dialog.BackupRestoreDialog;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class GmailRestoreListener implements View.OnClickListener {
    final BackupActivity activity;
    private final BackupRestoreDialog restoreDialog;

    GmailRestoreListener(BackupActivity backupActivity, BackupRestoreDialog restoreDialog) {
        activity = backupActivity;
        this.restoreDialog = restoreDialog;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "恢复对话框", "点击gmail");
        Intent intent = new Intent(activity, HowRestoreActivity.class);
        intent.putExtra("type", 2);
        activity.startActivity(intent);
        // The dialog is dismissed only after startActivity, so it is already gone when the user
        // comes back to the backup screen.
        restoreDialog.dismiss();
    }
}
