/*
 * Writes a fresh database backup through BackupUtils, which returns the backup's path, then copies
 * that file byte for byte into debug.log in the debug directory. When copying ends, whether it
 * worked or not, message 0 goes to the activity's handler to start the next step.
 */
package com.dralavia.periodcalendar.setting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.BackupUtils;
import com.dralavia.periodcalendar.util.BackupUtils2;

final class DebugLogCopyTask implements Runnable {
    final VideoHelpListActivity activity;

    DebugLogCopyTask(VideoHelpListActivity videoHelpListActivity) {
        this.activity = videoHelpListActivity;
    }

    public final void run() {
        BackupUtils backup = new BackupUtils();
        String dbPath = backup.backupToDirectory(activity, AppSettings.calendarDao, BackupUtils2.getBackupDir(activity));
        File debugPath = new File(BackupUtils2.getDebugDir(activity) + "/debug.log");
        FileInputStream reader = null;
        FileOutputStream writer = null;
        try {
            // createNewFile runs only when the file is missing; FileOutputStream then truncates
            // it, so older contents are replaced.
            if (!debugPath.exists()) {
                debugPath.createNewFile();
            }
            reader = new FileInputStream(new File(dbPath));
            writer = new FileOutputStream(debugPath);
            byte[] buffer = new byte[4096];
            // Reads 4096-byte blocks until read returns -1; only the count actually read is
            // written, so a short last block copies exactly.
            while (true) {
                int count = reader.read(buffer);
                if (count == -1) {
                    break;
                }
                writer.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Flushes and closes the writer before the reader; an IOException while closing is
            // only printed.
            try {
                if (writer != null) {
                    writer.flush();
                    writer.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        // Sent after success or failure alike, so the handler's next step always runs.
        activity.mHandler.sendEmptyMessage(0);
    }
}
