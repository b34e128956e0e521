/*
 * Service that checks the first device account against Drive when it is started. It builds an
 * OAuth2 credential limited to the Drive app-data scope and hands it, with the account name, to a
 * DriveCheckTask on a new thread. A path that does not start that thread (no accounts, a null
 * credential, or a thrown exception or error) ends in stopCheck, which starts the next queued
 * pending intent and stops the service.
 */
package com.dralavia.periodcalendar.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.dralavia.periodcalendar.core.AppConfig;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.AccountHelper;
import com.dralavia.periodcalendar.util.CrashReporter;

import java.util.ArrayList;

public class CheckGoogleDriveService extends Service {
    boolean showToast = false;
    Handler handler = new CheckGoogleDriveHandler(this);
    private final int statusIdle = 0;
    private final int statusStart = 1;

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override // android.app.Service
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.e("CheckGoogleDriveService", "start.....");
        checkDriveAccount();
    }

    private synchronized void checkDriveAccount() {
        this.showToast = AppSettings.isDebugMode(this);
        String[] accounts = AccountHelper.getGoogleAccounts(this);
        // Null and empty account lists are handled alike, and only the first account is checked.
        if (accounts != null && accounts.length > 0) {
            try {
                if (this.showToast) {
                    Toast.makeText(this, "\u68c0\u6d4b\u8d26\u6237---" + accounts[0], 0).show();
                }
                ArrayList<String> googleScope = new ArrayList<>();
                googleScope.add("https://www.googleapis.com/auth/drive.appdata");
                GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this, googleScope);
                if (credential != null) {
                    String accountName = accounts[0];
                    // Returning here skips the stopCheck below, so this method does not stop the
                    // service once the check thread has been launched.
                    new Thread(new DriveCheckTask(this, credential, this, accountName)).start();
                    return;
                } else {
                    stopCheck();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.getInstance(this).logException(e, false);
            } catch (Error e2) {
                e2.printStackTrace();
                CrashReporter.getInstance(this).logException(e2, false);
            }
        } else if (this.showToast) {
            Toast.makeText(this, "\u8d26\u6237\u4e3a\u7a7a,\u68c0\u6d4b\u7ed3\u675f", 0).show();
        }
        stopCheck();
    }

    final void stopCheck() {
        Log.e("CheckGoogleDriveService", "stop.....");
        AppConfig config = AppConfig.getInstance();
        // The shared serviceRunning flag is set from the result of startNextPending before this
        // service stops itself.
        config.serviceRunning = PendingIntentQueue.getInstance().startNextPending(this);
        stopSelf();
    }
}
