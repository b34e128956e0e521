/*
 * Click handler for the backup dialog's action button. It first calls BackupActivity.confirmAction
 * with the activity it was built with, then dismisses the BackupTargetDialog it was given at
 * construction.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

import com.dralavia.periodcalendar.dialog.BackupTargetDialog;

final class BackupDialogActionClickListener implements View.OnClickListener {
    final BackupActivity activity;
    private final BackupTargetDialog dialog;

    BackupDialogActionClickListener(BackupActivity paramForTheRunnable, BackupTargetDialog paramForTheBackupRestoreDialog2Class) {
        this.activity = paramForTheRunnable;
        this.dialog = paramForTheBackupRestoreDialog2Class;
    }

    @Override
    public final void onClick(View view) {
        BackupActivity.confirmAction(this.activity);
        this.dialog.dismiss();
    }
}
