/*
 * Dialog button handler that calls showSdCardBackup on the BackupActivity; the handler does not
 * dismiss the dialog itself.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class BackupRetryListener implements android.content.DialogInterface.OnClickListener {

    BackupRetryListener(BackupActivity backupactivity) {
        activity = backupactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.showSdCardBackup();
    }

    final BackupActivity activity;
}
