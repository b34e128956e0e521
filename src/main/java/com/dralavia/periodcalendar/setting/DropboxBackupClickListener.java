/*
 * Handles the Dropbox choice in the backup target dialog. It logs an analytics event and dismisses
 * the dialog whichever branch runs.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

import com.dralavia.periodcalendar.dialog.BackupTargetDialog;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.NetworkUtil;

final class DropboxBackupClickListener implements View.OnClickListener {
    final BackupActivity activity;
    private final BackupTargetDialog dialog;

    DropboxBackupClickListener(BackupActivity paramForTheRunnable, BackupTargetDialog paramForTheBackupRestoreDialog2Class) {
        this.activity = paramForTheRunnable;
        this.dialog = paramForTheBackupRestoreDialog2Class;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackSecondaryEvent(this.activity, this.activity.pageName, "备份对话框", "点击dropbox");
        if (NetworkUtil.isNetworkAvailable(this.activity)) {
            // With a network and a saved token, the backup starts at once. Without a token,
            // startDropboxAuth is called on the activity first, and then the Dropbox authorization
            // flow begins.
            if (this.activity.dropboxAuth.loadSavedToken()) {
                this.activity.backupToDropbox();
            } else {
                BackupActivity.startDropboxAuth(this.activity);
                this.activity.dropboxAuth.startAuth();
            }
        } else {
            // With no network, Dropbox is not contacted and startBackupFlow is called with false
            // instead.
            BackupActivity.startBackupFlow(this.activity, false);
        }
        this.dialog.dismiss();
    }
}
