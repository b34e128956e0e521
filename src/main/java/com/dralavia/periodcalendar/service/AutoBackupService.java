/*
 * Service that, each time it is started, reads the monthly backup flag from the shared config and
 * hands it to an AutoBackupRunnable running on a new thread. In debug mode it first shows a short
 * toast.
 */
package com.dralavia.periodcalendar.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.dralavia.periodcalendar.core.AppConfig;
import com.dralavia.periodcalendar.core.AppSettings;

public class AutoBackupService extends Service {
    boolean showToast = false;
    Handler handler = new AutoBackupHandler(this);
    private final int statusIdle = 0;
    private final int statusStart = 1;
    private final int statusRunning = 2;
    private final int statusStop = 3;
    private final int statusError = 4;
    private final int statusDone = 5;
    private final int statusCancel = 6;
    private final int statusRetry = 7;
    private final int statusWait = 8;

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override // android.app.Service
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.e("autobackup", "start.....");
        AppConfig config = AppConfig.getInstance();
        startBackup(config.monthlyBackup);
    }

    private synchronized void startBackup(boolean isMonthlyBackup) {
        // The debug flag is read again on every start, so a change of debug mode takes effect at
        // the next run.
        this.showToast = AppSettings.isDebugMode(this);
        if (this.showToast) {
            Toast.makeText(this, "\u5f00\u59cb\u81ea\u52a8\u5907\u4efd ", 0).show();
        }
        // onStart runs on the main thread, so the backup work goes to its own thread; synchronized
        // covers only the launch, not the backup itself.
        Thread thread = new Thread(new AutoBackupRunnable(this, isMonthlyBackup));
        thread.start();
    }
}
