/*
 * Dialog button handler that calls resetState on the BackupActivity and then dismisses the dialog
 * that was clicked.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class BackupDismissListener
    implements android.content.DialogInterface.OnClickListener {

    BackupDismissListener(BackupActivity backupactivity) {
        activity = backupactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.resetState();
        dialoginterface.dismiss();
    }

    final BackupActivity activity;
}
