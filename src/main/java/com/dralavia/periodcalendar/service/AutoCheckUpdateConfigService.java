/*
 * Runs a config check when started, unless the last one was recent. The gap comes from
 * last_post_time and update_interval in ServerConfigPrefs. Within that gap the handler gets
 * message 0 at once; otherwise AutoCheckUpdateRunnable runs on a new thread. downloadAdImages
 * starts a further thread, and downloadFile is the blocking step that writes one URL to one file.
 */
package com.dralavia.periodcalendar.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.dralavia.periodcalendar.core.ServerConfigPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the server config (update prompt, house ads, ad type) at most once per update_interval
 * hours, then the house ads' images; stops itself through the shared pending-intent queue.
 */
public class AutoCheckUpdateConfigService extends Service {
    Handler handler = new AutoCheckUpdateHandler(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.e("checkUpdate", "start.....");
        long last = ServerConfigPrefs.getPrefs(this).getLong("last_post_time", 0);
        // Hours to milliseconds; the default of 5 gives 18,000,000 ms.
        long interval = ServerConfigPrefs.getPrefs(this).getInt("update_interval", 5) * 3600000L;
        // abs makes a last time in the future count as recent too. A check 2 hours ago gives
        // 7,200,000, which is below 18,000,000, so no new fetch starts.
        if (Math.abs(System.currentTimeMillis() - last) < interval) {
            handler.sendEmptyMessage(0);
        } else {
            // The network work runs off the main thread.
            new Thread(new AutoCheckUpdateRunnable(this, this)).start();
        }
    }

    final void downloadAdImages(Context context) {
        new Thread(new AutoCheckUpdateImageRunnable(this, context)).start();
    }

    /** Returns dest, or null when the download failed (a partial file is removed). */
    public static File downloadFile(String url, File dest) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and each read give up after 10 seconds, raising an exception that is
            // caught below.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            try {
                // A non-200 reply returns before dest is opened, so no file is created or changed.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = conn.getInputStream();
                // Creates dest, or empties it if it already exists.
                OutputStream out = new FileOutputStream(dest);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                    in.close();
                }
                return dest;
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            // Any failure while connecting, reading or writing ends here; dest is deleted so no
            // partial file stays, and deleting an absent file just returns false.
            e.printStackTrace();
            dest.delete();
            return null;
        }
    }
}
