/*
 * Opens restore help from the restore dialog. It logs an analytics event, picks a help screen by
 * the activity's locale, then dismisses the dialog.
 */
package com.dralavia.periodcalendar.setting;

import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.dialog.BackupRestoreDialog;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class RestoreHelpClickListener implements View.OnClickListener {
    final BackupActivity activity;
    private final BackupRestoreDialog dialog;

    RestoreHelpClickListener(BackupActivity paramForTheRunnable, BackupRestoreDialog paramForTheBackupRestoreDialogClass) {
        this.activity = paramForTheRunnable;
        this.dialog = paramForTheBackupRestoreDialogClass;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackSecondaryEvent(this.activity, this.activity.pageName, "恢复对话框", "点击帮助");
        // A lowercased language code of "en" opens HowRestoreVideoActivity. Any other language
        // opens HowRestoreActivity.
        if (this.activity.locale.getLanguage().toLowerCase().equals("en")) {
            Intent intent = new Intent(this.activity, HowRestoreVideoActivity.class);
            this.activity.startActivity(intent);
        } else {
            Intent intent = new Intent(this.activity, HowRestoreActivity.class);
            // The "type" extra of 1 is sent only to HowRestoreActivity; the video screen receives
            // no extras.
            intent.putExtra("type", 1);
            this.activity.startActivity(intent);
        }
        this.dialog.dismiss();
    }
}
