/*
 * Handles the messages of BaseActivity's error dialog and of the restore worker on the activity's
 * thread. A restore request looks up the newest backup and hands the worker a thread with the
 * exception text and the send-log flag. The worker's answer becomes a success or failure toast
 * and, if the flag is set, an error report.
 */
package com.dralavia.periodcalendar;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.util.ErrorReporter;
import com.dralavia.periodcalendar.util.RestoreUtils;

import java.io.File;

/**
 * BaseActivity's handler. 126: the error dialog asks for the database to be restored from the
 * newest backup (DatabaseRestoreTask). 125: that task's "result#path" answer; the error report is
 * sent when the dialog asked for it.
 */
final class BaseHandler extends Handler {
    final BaseActivity activity;

    BaseHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            case 126:
                // The backup path is looked up before the worker starts. The exception text and
                // the flag go to the task under the same keys that case 125 reads back.
                String path = new RestoreUtils().findLatestBackupPath(activity);
                new Thread(new DatabaseRestoreTask(activity, path, data.getString("exception"),
                        data.getBoolean("doSendLog"))).start();
                break;
            case 125:
                String result = data.getString("path");
                // A "0#" prefix means success, and the rest is the restored file's path, of which
                // only the name is shown: "0#/backups/a.db" shows "a.db". Any other result counts
                // as a failure.
                if (result.startsWith("0#")) {
                    Toast.makeText(activity, activity.getString(R.string.restore_success,
                            new File(result.substring(2)).getName()), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, R.string.restore_failed, Toast.LENGTH_LONG).show();
                }
                if (data.getBoolean("doSendLog")) {
                    // The report carries the whole result, prefix included, for example
                    // "restore:0#/backups/a.db".
                    ErrorReporter.reportError(activity, data.getString("exception"), "restore:" + result);
                }
                break;
            default:
                break;
        }
    }
}
