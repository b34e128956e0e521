/*
 * Dialog button handler that unlinks Dropbox. It logs an analytics event, clears the saved token,
 * then calls updateDropboxStatus on the activity. The which argument is ignored, so any button
 * wired to this listener unlinks.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class DropboxUnlinkClickListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;

    DropboxUnlinkClickListener(BackupActivity paramForTheRunnable) {
        this.activity = paramForTheRunnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AnalyticsTracker.trackSecondaryEvent(this.activity, this.activity.pageName, "点击注销dropbox", "");
        this.activity.dropboxAuth.clearSavedToken();
        this.activity.updateDropboxStatus();
    }
}
