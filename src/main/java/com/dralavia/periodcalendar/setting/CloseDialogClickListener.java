/*
 * Dismisses the BackupTypeDialog supplied at construction when the bound view is clicked, and
 * behaves the same as CancelDialogClickListener.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

import com.dralavia.periodcalendar.dialog.BackupTypeDialog;

final class CloseDialogClickListener
    implements android.view.View.OnClickListener {

    CloseDialogClickListener(BackupActivity backupactivity, BackupTypeDialog backuptypedialog) {
        activity = backupactivity;
        dialog = backuptypedialog;
    }

    public final void onClick(View view) {
        dialog.dismiss();
    }

    final BackupActivity activity;
    private final BackupTypeDialog dialog;
}
