/*
 * Background job for SecurityActivity that backs up the database into the backup directory and
 * copies that backup to debug.log in the debug directory. It then posts code 2 with the debug.log
 * path to the activity's handler. The message is posted even when the backup or the copy fails, so
 * the receiver may get the path of an empty or earlier file.
 */
package com.dralavia.periodcalendar;

import android.os.Message;

import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.BackupUtils;
import com.dralavia.periodcalendar.util.BackupUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 复制数据库备份文件到debug.log，以供用户Debug <br>
 */
final class LogFileCopier implements Runnable {
    final SecurityActivity activity;

    LogFileCopier(SecurityActivity paramSecurityActivity) {
        this.activity = paramSecurityActivity;
    }

    public final void run() {
        String backupPath = new BackupUtils().backupToDirectory(
                this.activity, this.activity.dataHelper, BackupUtils2
                        .getBackupDir(this.activity));
        FileInputStream inputStream = null;
        File localFile = new File(BackupUtils2.getDebugDir(this.activity)
                + "/debug.log");
        FileOutputStream localFileOutputStream = null;
        try {
            // debug.log is created first, so it exists even if no backup path comes back.
            if (!localFile.exists()) {
                localFile.createNewFile();
            }
            // A null backup path is turned into an IOException, so it is tracked and printed the
            // same way as a copy failure.
            if (backupPath == null) {
                throw new IOException("backup path is null");
            }
            inputStream = new FileInputStream(new File(backupPath));
            // Opening without append replaces any earlier contents of debug.log.
            localFileOutputStream = new FileOutputStream(localFile);

            // The copy runs in 4096-byte chunks, writing only the i bytes read on each pass, until
            // read returns -1.
            byte[] arrayOfByte = new byte[4096];
            int i;
            while (true) {
                i = inputStream.read(arrayOfByte);
                if (i == -1) {
                    break;
                }
                localFileOutputStream.write(arrayOfByte, 0, i);
            }
            localFileOutputStream.flush();
            localFileOutputStream.close();
            inputStream.close();
        } catch (IOException ioException) {
            AnalyticsTracker.trackException(activity, activity.pageName, ioException, true);
            ioException.printStackTrace();
        }
        Message localMessage = Message.obtain();
        localMessage.what = 2;
        localMessage.obj = localFile.getAbsolutePath();
        this.activity.handler.sendMessage(localMessage);
        return;
    }
}
