/*
 * Runs on the worker thread that RestoreConfirmListener starts, restoring calendar data from a Uri
 * and reporting the outcome to a Handler as message codes. It first backs up the current data
 * through BackupUtils into the directory from BackupUtils2. It skips the restore if that backup
 * returns one of four error strings or the Uri is null. A file Uri is restored by path and any
 * other Uri through a ContentResolver stream. Result 0 sends 3, a stream result of 1 sends 10, and
 * every failure path sends 4.
 */
package com.dralavia.periodcalendar.dialog;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Handler;

import com.dralavia.periodcalendar.MainActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.BackupUtils;
import com.dralavia.periodcalendar.util.BackupUtils2;
import com.dralavia.periodcalendar.util.RestoreUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

final class RestoreTask implements Runnable {
    RestoreTask(CloudRestoreHelper $owner, MainActivity $activity, Uri $uri, Handler $handler) {
        owner = $owner;
        activity = $activity;
        uri = $uri;
        handler = $handler;
    }

    @Override
    public final void run() {
        BackupUtils b = new BackupUtils();
        // The backup runs before the null-Uri check, so it happens even when nothing will be
        // restored.
        String res =
                b.backupToDirectory(activity, AppSettings.calendarDao,
                        BackupUtils2.getBackupDir(activity));
        // Any of these four result strings, or a null Uri, ends the task with message 4 before
        // RestoreUtils is created.
        if (uri == null || res.equals("ENOSPC") || res.equals("EROFS")
                || res.equals("UNKNOWN") || res.equals("ENOENT")) {
            handler.sendEmptyMessage(4);
            return;
        }
        // Reached only when res is none of the four error strings.
        BackupUtils2.rotateDebugLog(activity, res);
        RestoreUtils r = new RestoreUtils();

        // A file-scheme Uri is read directly from its path; other schemes, such as content, go
        // through the resolver.
        if (uri.toString().startsWith("file")) {
            int result = r.restoreFromFile(activity, AppSettings.calendarDao, uri.getPath());
            // This branch has no case for 1: any nonzero result sends 4.
            if (result == 0) {
                AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "云恢复", "成功");
                handler.sendEmptyMessage(3);
            } else {
                AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "云恢复", "失败");
                handler.sendEmptyMessage(4);
            }
        } else {
            ContentResolver resolver = activity.getContentResolver();
            InputStream in = null;

            try {
                in = resolver.openInputStream(uri);
                int result = r.restoreFromStream(activity, AppSettings.calendarDao, in, false);
                if (result == 0) {
                    AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "云恢复", "成功");
                    handler.sendEmptyMessage(3);
                } else if (result == 1) {
                    AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "云恢复",
                            "程序版本低");
                    handler.sendEmptyMessage(10);
                } else {
                    AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "云恢复", "失败");
                    handler.sendEmptyMessage(4);
                }
            } catch (FileNotFoundException e) {
                // openInputStream throws this when the Uri cannot be opened; the exception is
                // reported and the task ends with message 4.
                AnalyticsTracker.trackException(activity, "RestoreFromCouldDialog",
                        e, true);
                e.printStackTrace();
                handler.sendEmptyMessage(4);
            } finally {
                // in stays null if openInputStream threw, and close is skipped in that case.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    final CloudRestoreHelper owner;
    private final MainActivity activity;
    private final Uri uri;
    private final Handler handler;
}
