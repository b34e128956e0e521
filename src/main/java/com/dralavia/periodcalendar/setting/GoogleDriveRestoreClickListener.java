/*
 * Handles the Google Drive choice in the restore dialog, following the same shape as the backup
 * listener. With a network and an account name, it restores directly. With an empty name, it
 * launches the account chooser. Without a network, it calls startBackupFlow with false. The dialog
 * is dismissed afterwards.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

import com.dralavia.periodcalendar.dialog.BackupRestoreDialog;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.NetworkUtil;

final class GoogleDriveRestoreClickListener implements View.OnClickListener {
    final BackupActivity activity;
    private final BackupRestoreDialog dialog;

    GoogleDriveRestoreClickListener(BackupActivity paramForTheRunnable, BackupRestoreDialog paramForTheBackupRestoreDialogClass) {
        this.activity = paramForTheRunnable;
        this.dialog = paramForTheBackupRestoreDialogClass;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackSecondaryEvent(this.activity, this.activity.pageName, "恢复对话框", "点击googledrive");
        if (NetworkUtil.isNetworkAvailable(this.activity)) {
            if (this.activity.accountName.equals("")) {
                try {
                    // Uses the same request code 5 as the Google Drive backup listener.
                    this.activity.startActivityForResult(this.activity.credential.newChooseAccountIntent(), 5);
                } catch (Exception exception) {
                    // Any Exception from building or launching the chooser is caught here, a wider
                    // net than the backup listener uses. It is reported as a restore failure and
                    // tracked.
                    BackupActivity.onRestoreFailed(this.activity);
                    AnalyticsTracker.trackException(this.activity, "BackupActivity7", exception, true);
                    exception.printStackTrace();
                }
            } else {
                this.activity.restoreFromGoogleDrive();
            }
        } else {
            BackupActivity.startBackupFlow(this.activity, false);
        }
        this.dialog.dismiss();
    }
}
