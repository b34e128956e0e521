/*
 * Opens backup help from the backup target dialog. It logs an analytics event, starts one of two
 * help activities chosen by the activity's locale, then dismisses the dialog.
 */
package com.dralavia.periodcalendar.setting;

import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.dialog.BackupTargetDialog;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class BackupHelpClickListener implements View.OnClickListener {
    final BackupActivity activity;
    private final BackupTargetDialog dialog;

    BackupHelpClickListener(BackupActivity paramForTheRunnable, BackupTargetDialog paramForTheBackupRestoreDialog2Class) {
        this.activity = paramForTheRunnable;
        this.dialog = paramForTheBackupRestoreDialog2Class;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackSecondaryEvent(this.activity, this.activity.pageName, "备份对话框", "点击帮助");
        // Only a language code of "en", compared in lowercase, opens the video help screen. Every
        // other language, such as "zh" or "fr", opens HowBackupActivity.
        if (this.activity.locale.getLanguage().toLowerCase().equals("en")) {
            Intent intent = new Intent(this.activity, HowBackupVideoActivity.class);
            this.activity.startActivity(intent);
        } else {
            Intent intent = new Intent(this.activity, HowBackupActivity.class);
            this.activity.startActivity(intent);
        }
        this.dialog.dismiss();
    }
}
