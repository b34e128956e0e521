/*
 * Records and reports errors in two ways. writeLog and logException append timestamped entries to
 * crash.log in the crash log directory, restarting the file once it grows past a size limit. The
 * send methods build a report with app version, device, locale, storage, theme and ANR id details
 * plus a stack trace or text. The report is AES-encrypted with a key cut from an MD5 digest,
 * hex-encoded into a form-style request string and posted to the configured report URL on a new
 * thread. The builders also store the version string that later log entries include.
 */
package com.dralavia.periodcalendar.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.Time;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppConfig;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.ServerConfigPrefs;
import com.dralavia.periodcalendar.crypto.AesUtils;
import com.dralavia.periodcalendar.crypto.Md5Utils;
import com.dralavia.periodcalendar.theme.ThemeManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.TimeZone;

public final class CrashReporter {
    /**
     * Single instance; the context passed on the first getInstance call is kept for its whole
     * lifetime.
     */
    private static CrashReporter instance = null;
    /**
     * Written by both report builders and copied into each logException entry; it stays empty
     * until a report has been built.
     */
    private static String lastVersionInfo = "";
    private Context context;

    private CrashReporter(Context context) {
        this.context = context;
    }

    /**
     * The static synchronized method and the inner block both lock on the class, so concurrent
     * first calls create only one instance.
     */
    public static synchronized CrashReporter getInstance(Context context) {
        CrashReporter crashReporter;
        synchronized (CrashReporter.class) {
            if (instance == null) {
                instance = new CrashReporter(context);
            }
            crashReporter = instance;
        }
        return crashReporter;
    }

    public final synchronized void writeLog(String message) {
        try {
            File crashLogFile = getCrashLogFile();
            Time time = new Time();
            time.setToNow();
            int year = time.year;
            // Time.month counts from 0, so 1 is added. Fields are not zero-padded, so 5 minutes
            // prints as 5.
            int month = time.month + 1;
            int monthDay = time.monthDay;
            int hour = time.hour;
            int minute = time.minute;
            int second = time.second;
            String header = "\r\n" + new StringBuilder(String.valueOf(year)).append("-").append(month).append("-").append(monthDay).append(" ").append(hour).append(":").append(minute).append(":").append(second).toString() + "-->";
            // true opens the file in append mode, which keeps earlier entries.
            FileOutputStream fileOutputStream = new FileOutputStream(crashLogFile, true);
            fileOutputStream.write(header.getBytes());
            fileOutputStream.write(message.getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * uncaught only picks the label. Each \n in the trace becomes \r\n, so entries match the
     * header's line endings.
     */
    public final synchronized void logException(Throwable throwable, boolean uncaught) {
        StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter));
        StringBuffer buffer = stringWriter.getBuffer();
        if (uncaught) {
            writeLog("\r\nException:uncatched\r\n" + lastVersionInfo + "\r\n" + buffer.toString().replaceAll("\n", "\r\n"));
        } else {
            writeLog("\r\nException:catched\r\n" + lastVersionInfo + "\r\n" + buffer.toString().replaceAll("\n", "\r\n"));
        }
    }

    private File getCrashLogFile() {
        try {
            File file = new File(BackupUtils2.getCrashLogDir(this.context) + "/crash.log");
            if (file.exists()) {
                FileInputStream fileInputStream = new FileInputStream(file);
                // available() on a freshly opened stream gives the file length here, and it is
                // used as the file's size.
                int available = fileInputStream.available();
                fileInputStream.close();
                // start over once the log grows past about 1000 KB
                if (available / 1024.0d > 1000.0d) {
                    file.delete();
                    file.createNewFile();
                }
            } else {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns a new File for the same path even if the check above threw.
        return new File(BackupUtils2.getCrashLogDir(this.context) + "/crash.log");
    }

    private static void sendInBackground(Context context, String report) {
        // A report_url stored in the server config preferences overrides the built-in address from
        // resources.
        String url = ServerConfigPrefs.getPrefs(context).getString("report_url", context.getString(R.string.report_server_url));
        // The upload runs on a new thread, off the calling thread.
        new Thread(new ErrorReportTask(url, report)).start();
    }

    public static void sendReport(Context context, Throwable throwable, boolean uncaught) {
        sendInBackground(context, buildExceptionReport(context, throwable, uncaught, null));
    }

    /**
     * Reports with a note are always labeled uncaught.
     */
    public static void sendReportWithNote(Context context, Throwable throwable, String note) {
        sendInBackground(context, buildExceptionReport(context, throwable, true, note));
    }

    private static String buildExceptionReport(Context context, Throwable throwable, boolean uncaught, String note) {
        String versionCode;
        String versionName = "unknown";
        try {
            // If the package lookup fails, the name stays "unknown" and the code takes a fixed
            // fallback.
            versionName = "v" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            versionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = "46";
        }
        // Shared with logException, so log entries written after this carry the same version.
        lastVersionInfo = versionName + "," + versionCode;
        // Plain-text prefix of the request: to, version and an empty data field that the encrypted
        // body fills at the end.
        StringBuffer request = new StringBuffer().append("to=" + URLEncoder.encode("bugreports@mail.example")).append("&version=" + versionCode).append("&data=");
        String md5 = Md5Utils.md5("email=bugreports@mail.example");
        // Without a digest of at least 16 characters no key can be cut, so no report is built.
        if (md5 == null || md5.equals("") || md5.length() < 16) {
            return null;
        }
        // the first 16 hex chars of the digest are the encryption key
        String key = md5.substring(0, 16);
        StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter));
        StringBuffer stringBuffer = new StringBuffer();
        if (uncaught) {
            stringBuffer.append("Exception:uncatched\n");
        } else {
            stringBuffer.append("Exception:catched\n");
        }
        // The summary line reads like "(App v<name> _ <tag>, Model <model>, OS v<release>, Screen
        // 1080x1920, 480Dpi, sdCard: false, en_US, <zone>, 512M".
        stringBuffer.append("From:" + AppConfig.getInstance().stringH + "\n");
        stringBuffer.append("(App ");
        stringBuffer.append(versionName);
        stringBuffer.append(" _ " + AppSettings.getVersionTag(context));
        stringBuffer.append(", Model ");
        stringBuffer.append(Build.MODEL);
        stringBuffer.append(", OS v");
        stringBuffer.append(Build.VERSION.RELEASE);
        stringBuffer.append(", Screen ");
        stringBuffer.append(context.getResources().getDisplayMetrics().widthPixels);
        stringBuffer.append("x");
        stringBuffer.append(context.getResources().getDisplayMetrics().heightPixels);
        stringBuffer.append(", ");
        stringBuffer.append(context.getResources().getDisplayMetrics().densityDpi);
        stringBuffer.append("Dpi, sdCard: ");
        stringBuffer.append(SdCardChecker.isInstalledOnSdCard(context));
        Locale locale = context.getResources().getConfiguration().locale;
        stringBuffer.append(", ");
        stringBuffer.append(new StringBuilder(String.valueOf(locale.getLanguage())).toString());
        stringBuffer.append("_");
        stringBuffer.append(new StringBuilder(String.valueOf(locale.getCountry())).toString());
        stringBuffer.append(", ");
        // false and 0 (TimeZone.SHORT) give the short standard-time name of the default zone.
        stringBuffer.append(TimeZone.getDefault().getDisplayName(false, 0));
        stringBuffer.append(", ");
        // Free space on the data partition, followed by M as its unit.
        stringBuffer.append(StorageUtils.getDataFreeSpaceMb());
        stringBuffer.append("M");
        // The theme package and the ANR id each get their own line before the stack trace.
        stringBuffer.append("\n" + ThemeManager.getThemePackageName(context));
        stringBuffer.append("\n" + AnrTracker.getAnrUuid(context) + "\n");
        stringBuffer.append(stringWriter.getBuffer());
        // The optional note follows the stack trace after a blank line.
        if (note != null) {
            stringBuffer.append("\n\n");
            stringBuffer.append(note);
        }
        // encrypt returns null on failure, and then no report is built; otherwise the ciphertext
        // is hex-encoded into the data field.
        byte[] encrypted = AesUtils.encrypt(key, stringBuffer.toString());
        if (encrypted == null) {
            return null;
        }
        request.append(AesUtils.bytesToHex(encrypted));
        return request.toString();
    }

    public static void sendTextReport(Context context, String text) {
        sendInBackground(context, buildTextReport(context, text));
    }

    /**
     * Builds the same request as buildExceptionReport, but the body always starts with
     * "Exception:uncatched" and ends with the caller's text instead of a stack trace.
     */
    private static String buildTextReport(Context context, String text) {
        String versionCode;
        String versionName = "unknown";
        try {
            versionName = "v" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            versionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = "46";
        }
        lastVersionInfo = versionName + "," + versionCode;
        StringBuffer request = new StringBuffer().append("to=" + URLEncoder.encode("bugreports@mail.example")).append("&version=" + versionCode).append("&data=");
        String md5 = Md5Utils.md5("email=bugreports@mail.example");
        if (md5 == null || md5.equals("") || md5.length() < 16) {
            return null;
        }
        String key = md5.substring(0, 16);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("Exception:uncatched\n");
        stringBuffer.append("From:" + AppConfig.getInstance().stringH + "\n");
        stringBuffer.append("(App ");
        stringBuffer.append(versionName);
        stringBuffer.append(" _ " + AppSettings.getVersionTag(context));
        stringBuffer.append(", Model ");
        stringBuffer.append(Build.MODEL);
        stringBuffer.append(", OS v");
        stringBuffer.append(Build.VERSION.RELEASE);
        stringBuffer.append(", Screen ");
        stringBuffer.append(context.getResources().getDisplayMetrics().widthPixels);
        stringBuffer.append("x");
        stringBuffer.append(context.getResources().getDisplayMetrics().heightPixels);
        stringBuffer.append(", ");
        stringBuffer.append(context.getResources().getDisplayMetrics().densityDpi);
        stringBuffer.append("Dpi, sdCard: ");
        stringBuffer.append(SdCardChecker.isInstalledOnSdCard(context));
        Locale locale = context.getResources().getConfiguration().locale;
        stringBuffer.append(", ");
        stringBuffer.append(new StringBuilder(String.valueOf(locale.getLanguage())).toString());
        stringBuffer.append("_");
        stringBuffer.append(new StringBuilder(String.valueOf(locale.getCountry())).toString());
        stringBuffer.append(", ");
        stringBuffer.append(TimeZone.getDefault().getDisplayName(false, 0));
        stringBuffer.append(", ");
        stringBuffer.append(StorageUtils.getDataFreeSpaceMb());
        stringBuffer.append("M");
        stringBuffer.append("\n" + ThemeManager.getThemePackageName(context));
        stringBuffer.append("\n" + AnrTracker.getAnrUuid(context) + "\n");
        // The text is appended as is, directly after the ANR id line.
        stringBuffer.append(text);
        byte[] encrypted = AesUtils.encrypt(key, stringBuffer.toString());
        if (encrypted == null) {
            return null;
        }
        request.append(AesUtils.bytesToHex(encrypted));
        return request.toString();
    }
}
