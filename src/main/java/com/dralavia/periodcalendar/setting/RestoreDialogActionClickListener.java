/*
 * Click handler for a restore dialog button. It calls handleDialogClose on the activity and then
 * dismisses the dialog, doing the same as the backup dialog's close listener but for a
 * BackupRestoreDialog.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

import com.dralavia.periodcalendar.dialog.BackupRestoreDialog;

final class RestoreDialogActionClickListener implements View.OnClickListener {
    final BackupActivity activity;
    private final BackupRestoreDialog dialog;

    RestoreDialogActionClickListener(BackupActivity paramForTheRunnable, BackupRestoreDialog paramForTheBackupRestoreDialogClass) {
        this.activity = paramForTheRunnable;
        this.dialog = paramForTheBackupRestoreDialogClass;
    }

    @Override
    public final void onClick(View view) {
        this.activity.handleDialogClose();
        this.dialog.dismiss();
    }
}
