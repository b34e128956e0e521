/*
 * Dialog button handler that logs a restore analytics event and calls restoreBackup with the file
 * path captured at construction, a null Uri and false as the last argument. It then dismisses the
 * dialog.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class PathRestoreListener
    implements android.content.DialogInterface.OnClickListener {

    PathRestoreListener(BackupActivity backupactivity, String s) {
        activity = backupactivity;
        path = s;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "\u672C\u5730\u6062\u590D", "\u4E91\u5B58\u50A8");
        BackupActivity.restoreBackup(activity, path, null, false);
        dialoginterface.dismiss();
    }

    final BackupActivity activity;
    private final String path;
}
