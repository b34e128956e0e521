/*
 * A single Robolectric test of crash reporting. It starts a ReportServer that stores the reports
 * it receives as files in a temporary folder, and it stores the server's URL under report_url. It
 * then reports an exception through AnalyticsTracker.trackException and waits for a non-empty
 * report file. Last, it checks that both the report and crash.log in the crash log folder contain
 * the exception's marker text.
 */
package com.dralavia.periodcalendar.util;

import static org.junit.Assert.assertTrue;
import static com.dralavia.periodcalendar.setting.BackupJobsTest.waitFor;

import android.content.Context;
import android.os.Environment;

import com.dralavia.periodcalendar.core.ServerConfigPrefs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import server.report.ReportServer;

/** An exception a screen reports reaches the report server encrypted and the crash log in plain text. */
@RunWith(RobolectricTestRunner.class)
public class CoreUiCrashReportTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void reportedExceptionReachesTheServerAndTheCrashLog() throws Exception {
        // the crash log keeps the first context of the process; on external storage its folder is
        // the same for every context
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Received reports land in the temporary folder's root, where the test reads them.
        ReportServer server = new ReportServer(0, folder.getRoot());
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The report URL is stored before the exception is reported.
            ServerConfigPrefs.getPrefs(context).edit().putString("report_url", server.url()).commit();

            AnalyticsTracker.trackException(context, "page", new IllegalStateException("marker 4711"), true);

            // A report file may exist before anything is written to it, so a non-zero length is
            // also awaited.
            waitFor(() -> folder.getRoot().list().length > 0 && folder.getRoot().listFiles()[0].length() > 0);
            String report = new String(Files.readAllBytes(folder.getRoot().listFiles()[0].toPath()), StandardCharsets.UTF_8);
            // The report must hold the exception's string form: its class name, a colon, then the
            // message.
            assertTrue(report, report.contains("java.lang.IllegalStateException: marker 4711"));
            String log = new String(Files.readAllBytes(new File(BackupUtils2.getCrashLogDir(context), "crash.log").toPath()),
                    StandardCharsets.UTF_8);
            assertTrue(log, log.contains("marker 4711"));
        } finally {
            // Stops the server even when an assertion fails.
            server.stop();
        }
    }
}
