/*
 * Handles the Gmail choice in the backup target dialog. It logs an analytics event, calls
 * backupByMail with true, then dismisses the dialog.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

import com.dralavia.periodcalendar.dialog.BackupTargetDialog;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class GmailBackupClickListener implements View.OnClickListener {
    final BackupActivity activity;
    private final BackupTargetDialog dialog;

    GmailBackupClickListener(BackupActivity paramForTheRunnable, BackupTargetDialog paramForTheBackupRestoreDialog2Class) {
        this.activity = paramForTheRunnable;
        this.dialog = paramForTheBackupRestoreDialog2Class;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackSecondaryEvent(this.activity, this.activity.pageName, "备份对话框", "点击gmail");
        // true is what separates this choice from the cloud storage choice, which makes the same
        // call with false.
        this.activity.backupByMail(true);
        this.dialog.dismiss();
    }
}
