/*
 * Checks what a screen does after BaseActivity.showError: a local ReportServer writes each report
 * it receives into the temporary folder, and the "report_url" preference is pointed at it before
 * every test. Each error test confirms the dialog through confirmAndAwaitReport, waits for the one
 * stored file and reads its text. A database corruption error is expected to try a restore first
 * and report its outcome, while another error is reported with no restore. The last test opens a
 * settings screen and checks its title and the Up button.
 */
package com.dralavia.periodcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.dralavia.periodcalendar.core.ServerConfigPrefs;
import com.dralavia.periodcalendar.setting.HowToEditActivity;
import com.ovula.traking.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.report.ReportServer;

import static org.robolectric.Shadows.shadowOf;
import static com.dralavia.periodcalendar.setting.BackupJobsTest.waitFor;

/**
 * A screen's data error (BaseActivity.showError): the error dialog, the database restore, the
 * report; and a settings screen's title bar with Up.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreUiBaseActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ReportServer server;
    private BaseActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new ReportServer(0, folder.getRoot());
        activity = Robolectric.buildActivity(HowToEditActivity.class).setup().get();
        // The address comes from server.url() rather than a fixed one, and commit() writes it at
        // once, so the preference holds it before any test calls showError.
        ServerConfigPrefs.getPrefs(activity).edit().putString("report_url", server.url()).commit();
    }

    @After
    public void tearDown() {
        // Stopping the server after each test keeps one test's server from outliving it.
        server.stop();
    }

    /** Confirms the error dialog, then waits for the report the server stores. */
    private String confirmAndAwaitReport() throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The report reaches the server off the main thread, so the folder is polled until a file
        // shows up instead of being read at once.
        waitFor(() -> folder.getRoot().list().length > 0);
        File[] reports = folder.getRoot().listFiles();
        // One confirmation must yield exactly one stored report; a second file would mean a
        // duplicate send.
        assertEquals(1, reports.length);
        return new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void damagedDatabaseIsRestoredThenReported() throws Exception {
        // A corruption exception is the case that should lead to a restore attempt before the
        // report is sent.
        activity.showError(new SQLiteDatabaseCorruptException("database disk image is malformed"));
        String report = confirmAndAwaitReport();
        assertTrue(report, report.contains("database disk image is malformed"));
        // no backup on this device: the restore fails and says so
        assertTrue(report, report.contains("restore:-1#"));
        // The failed restore is also shown to the user as the restore_failed toast.
        assertEquals(activity.getString(R.string.restore_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingScreenShowsItsTitleAndUpClosesIt() {
        // HowToEditActivity is expected to take its title from the setting_qa_a string.
        assertEquals(activity.getString(R.string.setting_qa_a), activity.getTitle().toString());
        // android.R.id.home is the item the title bar's Up button sends to the menu handler.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherErrorIsReportedWithoutRestore() throws Exception {
        activity.showError(new IllegalStateException("no such column: uid"));
        String report = confirmAndAwaitReport();
        assertTrue(report, report.contains("no such column: uid"));
        // No toast at all shows that no restore was tried for an error that is not corruption.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
