/*
 * Handles the reminder's cancel button. It stamps the last backup time through AppSettings, which
 * BackupReminder reads back to decide when to ask again, then closes the dialog.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.dralavia.periodcalendar.core.AppSettings;

final class BackupDismissListener implements DialogInterface.OnClickListener {
    final BackupReminder owner;
    private final Activity activity;

    BackupDismissListener(BackupReminder owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Stamping here as well as on the backup button means that declining also postpones the
        // next reminder by a full interval.
        AppSettings.setLastBackupTime(this.activity);
        dialog.dismiss();
    }
}
