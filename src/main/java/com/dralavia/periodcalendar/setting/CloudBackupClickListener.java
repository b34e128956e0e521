/*
 * Handles the cloud storage choice in the backup target dialog. It logs an analytics event, calls
 * backupByMail with false, then dismisses the dialog.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

import com.dralavia.periodcalendar.dialog.BackupTargetDialog;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class CloudBackupClickListener implements View.OnClickListener {
    final BackupActivity activity;
    private final BackupTargetDialog dialog;

    CloudBackupClickListener(BackupActivity paramForTheRunnable, BackupTargetDialog paramForTheBackupRestoreDialog2Class) {
        this.activity = paramForTheRunnable;
        this.dialog = paramForTheBackupRestoreDialog2Class;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackSecondaryEvent(this.activity, this.activity.pageName, "备份对话框", "点击云存储");
        // The false argument is the only difference from the Gmail choice, which makes the same
        // call with true.
        this.activity.backupByMail(false);
        this.dialog.dismiss();
    }
}
