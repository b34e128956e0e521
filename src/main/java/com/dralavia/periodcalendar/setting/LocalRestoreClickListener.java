/*
 * Handles the local-storage choice in the restore dialog: logs the tap, hands the work to the
 * backup activity's runLocal, and dismisses the dialog.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

import com.dralavia.periodcalendar.dialog.BackupRestoreDialog;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class LocalRestoreClickListener implements View.OnClickListener {
    final BackupActivity activity;
    private final BackupRestoreDialog restoreDialog;

    LocalRestoreClickListener(BackupActivity backupActivity, BackupRestoreDialog restoreDialog) {
        activity = backupActivity;
        this.restoreDialog = restoreDialog;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "恢复对话框", "点击本地存储");
        activity.runLocal();
        // Closes the same dialog instance that was passed to the constructor, after runLocal has
        // returned.
        restoreDialog.dismiss();
    }
}
