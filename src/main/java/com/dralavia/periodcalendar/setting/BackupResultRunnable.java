/*
 * Maps the string that backupToDirectory returns to a code in arg1. ENOSPC, ENOENT, EROFS and
 * UNKNOWN each get their own number, and any other string takes the success branch. Only the EROFS
 * and success branches put the string in obj. Only the success branch adds a Bundle carrying the
 * needUseGd flag passed to the constructor.
 */
package com.dralavia.periodcalendar.setting;

import android.os.Bundle;
import android.os.Message;

import com.dralavia.periodcalendar.core.CalendarDao;
import com.dralavia.periodcalendar.util.BackupUtils;
import com.dralavia.periodcalendar.util.BackupUtils2;

/**
 * Runs a backup off the UI thread and posts its outcome to the handler as a what=2 message.
 */
final class BackupResultRunnable implements Runnable {

       BackupResultRunnable(BackupActivity backupactivity, boolean flag) {
            activity = backupactivity;
            needGd = flag;
        }

        public final void run() {
            BackupUtils backuputils = new BackupUtils();
            BackupActivity backupactivity = activity;
            CalendarDao datamanager = activity.dataList;
            String s1 = BackupUtils2.getBackupDir(activity);
            String s = backuputils.backupToDirectory(backupactivity, activity.dataList, s1);
            // Message.obtain takes a message from the shared pool instead of allocating a new one.
            Message message = Message.obtain();
            message.what = 2;
            // Example: a full disk returning "ENOSPC" yields what=2, arg1=8 and no obj.
            if (s.equals("ENOSPC"))
            {
                message.arg1 = 8;
            } else
            {
                if (s.equals("ENOENT"))
                {
                    message.arg1 = 11;
                } else
                {
                    if (s.equals("EROFS"))
                    {
                        message.arg1 = 9;
                        message.obj = s;
                    } else
                    {
                        if (s.equals("UNKNOWN"))
                        {
                            message.arg1 = 2;
                        } else
                        {
                            // Example: a returned backup path gives arg1=1 and obj set to that
                            // path, and needUseGd is true when the runnable was built with true.
                            message.arg1 = 1;
                            message.obj = s;
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("needUseGd", needGd);
                            message.setData(bundle);
                        }
                    }
                }
            }
            activity.handler.sendMessage(message);
            return;
        }

        /**
         * Read only on the success branch.
         */
        private final boolean needGd;
        final BackupActivity activity;
    }
