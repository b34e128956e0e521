/*
 * Click handler for the Dropbox option in the backup type dialog. It calls
 * BackupActivity.startDropboxAuth on the activity, then starts authentication through the
 * DropboxAuthHelper, and finally closes the dialog.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

import com.dralavia.periodcalendar.dialog.BackupTypeDialog;
import com.dralavia.periodcalendar.dropbox.DropboxAuthHelper;

final class DropboxBackupTypeClickListener
    implements android.view.View.OnClickListener {

    DropboxBackupTypeClickListener(BackupActivity backupactivity, DropboxAuthHelper dropboxauthhelper, BackupTypeDialog backuptypedialog) {
        activity = backupactivity;
        dropboxTask = dropboxauthhelper;
        dialog = backuptypedialog;
    }

    public final void onClick(View view) {
        // The static activity hook runs before startAuth.
        BackupActivity.startDropboxAuth(activity);
        dropboxTask.startAuth();
        dialog.dismiss();
    }

    final BackupActivity activity;
    private final BackupTypeDialog dialog;
    private final DropboxAuthHelper dropboxTask;
}
