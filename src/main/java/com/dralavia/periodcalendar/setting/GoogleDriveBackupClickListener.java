/*
 * Handles the Google Drive choice in the backup target dialog. With a network and a known account
 * name, it backs up directly. With an empty account name, it first launches the account chooser.
 * Without a network, it calls startBackupFlow with false. The dialog is dismissed in every case.
 */
package com.dralavia.periodcalendar.setting;

import android.content.ActivityNotFoundException;
import android.view.View;

import com.dralavia.periodcalendar.dialog.BackupTargetDialog;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.NetworkUtil;

final class GoogleDriveBackupClickListener implements View.OnClickListener {
    final BackupActivity activity;
    private final BackupTargetDialog dialog;

    GoogleDriveBackupClickListener(BackupActivity paramForTheRunnable, BackupTargetDialog paramForTheBackupRestoreDialog2Class) {
        this.activity = paramForTheRunnable;
        this.dialog = paramForTheBackupRestoreDialog2Class;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackSecondaryEvent(this.activity, this.activity.pageName, "备份对话框", "点击googledrive");
        if (NetworkUtil.isNetworkAvailable(this.activity)) {
            if (this.activity.accountName.equals("")) {
                try {
                    // Request code 5 is returned along with the chooser's result to the activity's
                    // onActivityResult.
                    this.activity.startActivityForResult(this.activity.credential.newChooseAccountIntent(), 5);
                } catch (ActivityNotFoundException e) {
                    // Only ActivityNotFoundException is caught, which is thrown when nothing can
                    // handle the chooser intent. It is reported as a backup failure and tracked as
                    // an exception.
                    BackupActivity.onBackupFailed(this.activity);
                    AnalyticsTracker.trackException(this.activity, "BackupActivity8.1", e, true);
                    e.printStackTrace();
                }
            } else {
                this.activity.backupToGoogleDrive();
            }
        } else {
            BackupActivity.startBackupFlow(this.activity, false);
        }
        this.dialog.dismiss();
    }
}
