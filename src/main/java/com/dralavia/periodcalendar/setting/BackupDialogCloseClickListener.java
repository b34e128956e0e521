/*
 * Click handler that calls handleDialogClose on the held BackupActivity and then dismisses the
 * BackupTargetDialog. Both the activity and the dialog are fixed when the listener is constructed.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

import com.dralavia.periodcalendar.dialog.BackupTargetDialog;

final class BackupDialogCloseClickListener implements View.OnClickListener {
    final BackupActivity activity;
    private final BackupTargetDialog dialog;

    BackupDialogCloseClickListener(BackupActivity paramForTheRunnable, BackupTargetDialog paramForTheBackupRestoreDialog2Class) {
        this.activity = paramForTheRunnable;
        this.dialog = paramForTheBackupRestoreDialog2Class;
    }

    @Override
    public final void onClick(View view) {
        this.activity.handleDialogClose();
        this.dialog.dismiss();
    }
}
