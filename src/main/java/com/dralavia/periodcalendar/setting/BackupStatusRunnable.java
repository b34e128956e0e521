/*
 * Checks whether a saved Dropbox token can be loaded and reports the result to the activity's
 * handler as message code 22.
 */
package com.dralavia.periodcalendar.setting;

import android.os.Message;

final class BackupStatusRunnable implements Runnable {
    final BackupActivity activity;

    BackupStatusRunnable(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Message message = Message.obtain();
        message.what = 22;
        if (activity.dropboxAuth.loadSavedToken()) {
            // arg1 is 0 when a token was loaded and 1 when none was.
            message.arg1 = 0;
        } else {
            message.arg1 = 1;
        }
        activity.handler.sendMessage(message);
    }
}
