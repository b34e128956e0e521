/*
 * Handles the reminder's backup button. It opens BackupActivity with a "type" extra of 2 and then
 * stamps the last backup time, so that BackupReminder's interval check restarts.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.setting.BackupActivity;

final class BackupNowListener implements DialogInterface.OnClickListener {
    final BackupReminder owner;
    private final Activity activity;

    BackupNowListener(BackupReminder owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.activity, BackupActivity.class);
        intent.putExtra("type", 2);
        // The result returns to the hosting activity's onActivityResult under request code 1. That
        // activity is the one given to BackupReminder.
        this.activity.startActivityForResult(intent, 1);
        // startActivityForResult returns at once, so the time is stamped when the backup screen
        // opens, not when a backup finishes.
        AppSettings.setLastBackupTime(this.activity);
    }
}
