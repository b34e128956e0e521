/*
 * Looks up the latest backup path through RestoreUtils and sends it to the activity's handler. The
 * message uses what code 8 and carries the path under the "path" key of its data bundle.
 */
package com.dralavia.periodcalendar.setting;

import android.os.Bundle;
import android.os.Message;

import com.dralavia.periodcalendar.util.RestoreUtils;

final class BackupPathRunnable implements Runnable {
    final BackupActivity activity;

    BackupPathRunnable(BackupActivity paramActivity) {
        this.activity = paramActivity;
    }

    @Override
    public final void run() {
        String backupPath = new RestoreUtils().findLatestBackupPath(this.activity);
        Message m = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("path", backupPath);
        m.setData(bundle);
        m.what = 8;
        this.activity.handler.sendMessage(m);
    }
}
