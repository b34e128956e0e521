/*
 * Handles the local storage choice in the backup target dialog. It logs an analytics event, calls
 * backupToLocal, then dismisses the dialog. Unlike the Dropbox and Google Drive choices, it does
 * not check the network first.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

import com.dralavia.periodcalendar.dialog.BackupTargetDialog;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class LocalBackupClickListener implements View.OnClickListener {
    final BackupActivity activity;
    private final BackupTargetDialog dialog;

    LocalBackupClickListener(BackupActivity paramForTheRunnable, BackupTargetDialog paramForTheBackupRestoreDialog2Class) {
        this.activity = paramForTheRunnable;
        this.dialog = paramForTheBackupRestoreDialog2Class;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackSecondaryEvent(this.activity, this.activity.pageName, "备份对话框", "点击本地存储");
        this.activity.backupToLocal();
        this.dialog.dismiss();
    }
}
