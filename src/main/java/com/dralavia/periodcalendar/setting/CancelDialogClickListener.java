/*
 * View click handler that dismisses the BackupTypeDialog passed in at construction and leaves the
 * BackupActivity as it is.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

import com.dralavia.periodcalendar.dialog.BackupTypeDialog;

final class CancelDialogClickListener
    implements android.view.View.OnClickListener {

    CancelDialogClickListener(BackupActivity backupactivity, BackupTypeDialog backuptypedialog) {
        activity = backupactivity;
        dialog = backuptypedialog;
    }

    public final void onClick(View view) {
        dialog.dismiss();
    }

    final BackupActivity activity;
    private final BackupTypeDialog dialog;
}
