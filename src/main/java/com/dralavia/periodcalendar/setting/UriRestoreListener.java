/*
 * Dialog button handler that logs the same restore analytics event as PathRestoreListener, then
 * calls restoreBackup with the content Uri captured at construction and dismisses the dialog.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;
import android.net.Uri;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class UriRestoreListener
    implements android.content.DialogInterface.OnClickListener {

    UriRestoreListener(BackupActivity backupactivity, Uri uri1) {
        activity = backupactivity;
        uri = uri1;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "\u672C\u5730\u6062\u590D", "\u4E91\u5B58\u50A8");
        // Path is null and the flag is true here, the reverse of PathRestoreListener's
        // arguments.
        BackupActivity.restoreBackup(activity, null, uri, true);
        // Dismissal comes after restoreBackup has been called.
        dialoginterface.dismiss();
    }

    final BackupActivity activity;
    private final Uri uri;
}
