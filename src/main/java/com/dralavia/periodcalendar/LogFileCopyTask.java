/*
 * Background job for SettingActivity that backs up the calendar data through
 * AppSettings.calendarDao and copies the backup file to debug.log in the debug directory. It then
 * sends an empty code 0 message to the activity's handler. The message goes out whether or not the
 * copy worked, and failures are only tracked in analytics and printed. The streams are closed in
 * finally, and close errors are tracked the same way.
 */
package com.dralavia.periodcalendar;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.BackupUtils;
import com.dralavia.periodcalendar.util.BackupUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 复制数据库备份文件到debug.log <br>
 */
final class LogFileCopyTask implements Runnable {
    final SettingActivity activity;

    LogFileCopyTask(SettingActivity paramSettingActivity) {
        this.activity = paramSettingActivity;
    }

    public final void run() {
        String backupPath = new BackupUtils().backupToDirectory(this.activity, AppSettings.calendarDao, BackupUtils2.getBackupDir(this.activity));
        FileInputStream inputStream = null;
        File localFile = new File(BackupUtils2.getDebugDir(this.activity)
                + "/debug.log");
        FileOutputStream localFileOutputStream = null;
        try {
            // debug.log is created before the null check, so it exists even when no backup was
            // made.
            if (!localFile.exists()) {
                localFile.createNewFile();
            }
            // A missing backup path is reported like a failed copy; finally then closes only the
            // streams that were opened.
            if (backupPath == null) {
                throw new IOException("No backup file was created");
            }
            inputStream = new FileInputStream(new File(backupPath));
            // Opening without append truncates the old debug.log before the copy starts.
            localFileOutputStream = new FileOutputStream(localFile);
            byte[] arrayOfByte = new byte[4096];
            // The copy moves 4096 bytes at a time, writing only the count read, until read returns
            // -1.
            while (true) {
                int i = inputStream.read(arrayOfByte);
                if (i == -1) {
                    break;
                }
                localFileOutputStream.write(arrayOfByte, 0, i);
            }
        } catch (IOException copyException) {
            AnalyticsTracker.trackException(this.activity, this.activity.pageName, copyException, true);
            copyException.printStackTrace();
        } finally {
            // Flush and close run here after both success and failure; a stream that was never
            // opened is still null and is skipped.
            try {
                if (localFileOutputStream != null) {
                    localFileOutputStream.flush();
                    localFileOutputStream.close();
                }
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException closeException) {
                AnalyticsTracker.trackException(this.activity, this.activity.pageName, closeException, true);
                closeException.printStackTrace();
            }
        }
        // activity 的 handler
        this.activity.handler.sendEmptyMessage(0);
    }
}
