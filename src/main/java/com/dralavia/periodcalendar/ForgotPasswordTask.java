/*
 * Background job that asks the server to send a password-recovery email. It reads the endpoint
 * from the server config prefs and falls back to the forgot_password_url resource. It POSTs the
 * form body built by the activity. It reports the result as a code 4 message whose arg1 is 0 for
 * success and 1 for failure. Only a 200 response whose trimmed body is exactly "success" counts as
 * success. Any other status or body, a null form body, a malformed URL and any I/O error all post
 * arg1 = 1.
 */
package com.dralavia.periodcalendar;

import android.os.Message;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.ServerConfigPrefs;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 向服务器发送找回密码的Email <br>
 */
final class ForgotPasswordTask implements Runnable {
    final SecurityActivity activity;

    ForgotPasswordTask(SecurityActivity paramSecurityActivity) {
        this.activity = paramSecurityActivity;
    }

    public final void run() {
        String str = "";
        // One Message is obtained up front, and whichever branch ends the attempt fills it in and
        // sends it once.
        Message localMessage = Message.obtain();
        try {
            AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName,
                    "发送找回密码邮件", str);
            // A saved forgot_password_url preference overrides the built-in resource value.
            URL localURL = new URL(ServerConfigPrefs.getPrefs(activity)
                    .getString("forgot_password_url", activity.getString(R.string.forgot_password_url)));
            HttpURLConnection localHttpURLConnection = (HttpURLConnection) localURL
                    .openConnection();
            // Output must be enabled before getOutputStream is called, or the POST body cannot be
            // written.
            localHttpURLConnection.setDoOutput(true);
            localHttpURLConnection.setDoInput(true);

            // Connecting and reading each give up after 10 seconds, and the timeout surfaces as an
            // IOException handled below.
            localHttpURLConnection.setConnectTimeout(10000);
            localHttpURLConnection.setReadTimeout(10000);
            localHttpURLConnection.setRequestMethod("POST");
            localHttpURLConnection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            localHttpURLConnection.setRequestProperty("Charset", "utf-8");
            OutputStream localOutputStream = localHttpURLConnection
                    .getOutputStream();
            String postData = activity.buildRetrieveUrl();
            // Without a form body nothing is sent, and the attempt is reported as failed.
            if (postData == null) {
                localMessage.what = 4;
                localMessage.arg1 = 1;
                activity.handler.sendMessage(localMessage);
            } else {
                // getBytes uses the platform default charset, which on Android is UTF-8, matching
                // the Charset header.
                byte[] input = postData.getBytes();

                localOutputStream.write(input);
                localOutputStream.flush();
                localOutputStream.close();

                // getResponseCode completes the request, and only a 200 goes on to read the body.
                int responseCode = localHttpURLConnection.getResponseCode();
                if (200 == responseCode) {
                    InputStreamReader localInputStreamReader = new InputStreamReader(
                            localHttpURLConnection.getInputStream());
                    // The body is read in 1024-char chunks until read returns -1, and each pass
                    // appends only the i chars actually read.
                    char[] arrayOfChar = new char[1024];
                    StringBuffer buffer = new StringBuffer();
                    while (true) {
                        int i = localInputStreamReader.read(arrayOfChar);
                        if (i == -1) {
                            break;
                        }
                        buffer.append(arrayOfChar, 0, i);
                    }
                    localInputStreamReader.close();
                    // Trimming lets a body with surrounding whitespace or a trailing newline still
                    // match "success".
                    String response = buffer.toString().trim();
                    if (response.equals("success")) {
                        localMessage.what = 4;
                        localMessage.arg1 = 0;
                        activity.handler.sendMessage(localMessage);
                    } else {
                        localMessage.what = 4;
                        localMessage.arg1 = 1;
                        activity.handler.sendMessage(localMessage);
                    }

                } else {
                    localMessage.what = 4;
                    localMessage.arg1 = 1;
                    activity.handler.sendMessage(localMessage);
                }
                localHttpURLConnection.disconnect();
            }
        } catch (MalformedURLException localMalformedURLException) {
            AnalyticsTracker.trackException(activity, activity.pageName,
                    localMalformedURLException, true);
            localMalformedURLException.printStackTrace();
            localMessage.what = 4;
            localMessage.arg1 = 1;
            activity.handler.sendMessage(localMessage);
        } catch (IOException localIOException) {
            AnalyticsTracker.trackException(activity, activity.pageName,
                    localIOException, true);
            localIOException.printStackTrace();
            localMessage.what = 4;
            localMessage.arg1 = 1;
            activity.handler.sendMessage(localMessage);
        }
        return;
    }
}
