/*
 * Sends an error report string as a form-encoded POST to a given URL, with 10-second connect and
 * read timeouts. It runs on whatever thread calls run. Every failure is printed and swallowed, and
 * finally flushes and closes the request and response streams.
 */
package com.dralavia.periodcalendar.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class ErrorReportTask implements Runnable {

  private final String errorreport_url;
  private final String reportContent;

  ErrorReportTask(String errorreport_url, String reportContent) {
    this.errorreport_url = errorreport_url;
    this.reportContent = reportContent;
  }

  @Override
  public final void run() {
    HttpURLConnection urlConn = null;

    OutputStream os = null;

    InputStreamReader isr = null;
    try {

      URL url = new URL(errorreport_url);
      urlConn = (HttpURLConnection) url.openConnection();
      urlConn.setDoOutput(true);
      urlConn.setDoInput(true);
      urlConn.setConnectTimeout(10 * 1000);
      urlConn.setReadTimeout(10 * 1000);
      urlConn.setRequestMethod("POST");
      urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      urlConn.setRequestProperty("Charset", "utf-8");
      os = urlConn.getOutputStream();

      // With a null report, the method returns after the output stream is opened but before
      // anything is written. finally still flushes and closes that stream.
      if (reportContent == null) {
        return;
      }

      // Encoded with the platform default charset, which is UTF-8 on Android.
      os.write(reportContent.getBytes());

      // getResponseCode completes the request. The response body is read into buffer only for HTTP
      // 200.
      if (HttpURLConnection.HTTP_OK == urlConn.getResponseCode()) {
        isr = new InputStreamReader(urlConn.getInputStream());
        char[] chars = new char[1024];
        StringBuffer buffer = new StringBuffer();
        int length;
        while ((length = isr.read(chars)) != -1) {
          buffer.append(chars, 0, length);
        }
      }
      // Reached only when nothing was thrown; the exception paths do not call disconnect.
      urlConn.disconnect();
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } catch (Error e) {
      e.printStackTrace();
    } finally {
      try {
        if (os != null) {
          os.flush();
          os.close();
        }
        if (isr != null) {
          isr.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
