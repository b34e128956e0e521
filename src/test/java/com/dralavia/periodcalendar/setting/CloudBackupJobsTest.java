/*
 * Backs up a seeded data set to Dropbox and Google Drive replacements through BackupActivity,
 * DropboxActivity and AutoBackupService, clears the data, restores it, and checks that the seed
 * came back, using helpers from BackupJobsTest. Dropbox files go to a temporary folder named by
 * the dropbox.folder system property; Drive tests start a DriveReplacement server and point
 * drive_root_url at it. Tests that need Dropbox linked store DB_ACCESS_KEY and DB_ACCESS_SECRET
 * first, and Drive tests install Play services and a Google account. Each restore goes through a
 * file list screen whose result is handed back to the screen that started it.
 */
package com.dralavia.periodcalendar.setting;

import static com.dralavia.periodcalendar.setting.BackupJobsTest.assertSeedRestored;
import static com.dralavia.periodcalendar.setting.BackupJobsTest.clearData;
import static com.dralavia.periodcalendar.setting.BackupJobsTest.clickRow;
import static com.dralavia.periodcalendar.setting.BackupJobsTest.latestMessage;
import static com.dralavia.periodcalendar.setting.BackupJobsTest.open;
import static com.dralavia.periodcalendar.setting.BackupJobsTest.seed;
import static com.dralavia.periodcalendar.setting.BackupJobsTest.waitFor;
import static com.dralavia.periodcalendar.setting.BackupJobsTest.waitLoading;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.ServerConfigPrefs;
import com.dralavia.periodcalendar.dropbox.DropboxFileActivity;
import com.dralavia.periodcalendar.googledrive.GoogleDriveFileActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.drive.DriveReplacement;

/** Backup to and restore from Dropbox and Google Drive, through their replacements. */
@RunWith(RobolectricTestRunner.class)
public class CloudBackupJobsTest {

    /**
     * A new folder for each test, deleted afterwards, so uploaded files do not carry from one test
     * to the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    Context context;
    DriveReplacement drive;

    @Before
    public void setUp() throws Exception {
        // External storage reads as mounted before any backup runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        context = RuntimeEnvironment.getApplication();
        // Read back in the auto-backup test to count what was uploaded.
        System.setProperty("dropbox.folder", folder.newFolder("dropbox").getPath());
    }

    @After
    public void tearDown() {
        // Only the Drive tests start a server, so drive may still be null.
        if (drive != null) {
            drive.stop();
        }
    }

    /** Opens the chosen list screen with the intent BackupActivity started, picks row, returns its result. */
    static Intent pickRow(Class<? extends Activity> screen, Intent request, int row) {
        Activity list = Robolectric.buildActivity(screen, request).setup().get();
        ListView view = (ListView) list.findViewById(R.id.file_list);
        // Passes the adapter's view for the row, because the list lays out no children under
        // Robolectric.
        view.performItemClick(view.getAdapter().getView(row, null, view), row, row);
        // The pick asks for confirmation; the positive button accepts it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles so the screen sets its result and finishes before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(list).getResultIntent();
    }

    @Test
    public void backupUploadedToDropboxRestoresThePeriods() throws Exception {
        // With key and secret stored, the backup goes straight to Dropbox without asking to sign
        // in.
        AppSettings.getPreferences(context).edit().putString("DB_ACCESS_KEY", "key")
                .putString("DB_ACCESS_SECRET", "secret").commit();
        seed(context);
        // 2 opens the backup screen and 1 the restore screen, matching the type extras set
        // explicitly in the tests below.
        BackupActivity backup = open(2);
        clickRow(R.id.dropbox_layout);
        waitLoading(backup);
        assertEquals(context.getString(R.string.backup_dropbox_success), ShadowToast.getTextOfLatestToast());

        // After clearing, the restore is the only source of the seed.
        clearData(context);
        BackupActivity restore = open(1);
        clickRow(R.id.dropbox_layout);
        waitLoading(restore);
        Intent request = shadowOf(restore).getNextStartedActivity();
        assertEquals(DropboxFileActivity.class.getName(), request.getComponent().getClassName());
        // Picks row 0 and hands its result back by hand, since the two activities are built
        // separately.
        shadowOf(restore).receiveResult(request, Activity.RESULT_OK, pickRow(DropboxFileActivity.class, request, 0));
        waitLoading(restore);
        assertEquals(context.getString(R.string.restore_restart_tip), latestMessage());
        // The periods come back only after the file chosen in the list is restored.
        assertSeedRestored(context);
    }

    @Test
    public void restoreWithDropboxUnlinkedLinksFirst() throws Exception {
        ActivityController<BackupActivity> controller = Robolectric.buildActivity(BackupActivity.class,
                new Intent(context, BackupActivity.class).putExtra("type", 1)).setup();
        BackupActivity restore = controller.get();
        clickRow(R.id.dropbox_layout);
        // With no key stored, the click starts no file list and stores no key.
        assertNull(shadowOf(restore).getNextStartedActivity());
        assertEquals("", AppSettings.getPreferences(context).getString("DB_ACCESS_KEY", ""));

        // Pausing and resuming is the return from sign-in, after which the key is stored and the
        // restore goes on.
        controller.pause().resume();
        waitLoading(restore);
        assertEquals(false, AppSettings.getPreferences(context).getString("DB_ACCESS_KEY", "").isEmpty());
        // Nothing was uploaded in this test, so no backup is found.
        assertEquals(context.getString(R.string.no_backup_found), latestMessage());
    }

    @Test
    public void signInAskedAgainForAnUnlinkedSessionGoesOnWithTheBackup() throws Exception {
        seed(context);
        ActivityController<BackupActivity> controller = Robolectric.buildActivity(BackupActivity.class,
                new Intent(context, BackupActivity.class).putExtra("type", 2)).setup();
        BackupActivity backup = controller.get();
        backup.backupMode = 1;
        // What the Dropbox tasks send when the service answers that the session is unlinked.
        backup.handler.sendEmptyMessage(14);
        // Runs the handler's message on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // The resume after sign-in carries on with the backup.
        controller.pause().resume();
        waitFor(() -> context.getString(R.string.backup_dropbox_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, AppSettings.getPreferences(context).getString("DB_ACCESS_KEY", "").isEmpty());
    }

    @Test
    public void backupUploadedToDriveRestoresTheChosenRevision() throws Exception {
        drive = DriveReplacement.start(0, folder.newFolder("drive"));
        // The Drive client is pointed at the replacement server.
        ServerConfigPrefs.getPrefs(context).edit().putString("drive_root_url", drive.rootUrl()).commit();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // The Play services package and the Google account make Drive available to the app.
        shadowOf(context.getPackageManager()).installPackage(playServices);
        shadowOf(AccountManager.get(context)).addAccount(new Account("someone@example.com", "com.google"));
        AppSettings.setGoogleDriveAccount(context, "someone@example.com");
        seed(context);
        BackupActivity backup = open(2);
        clickRow(R.id.google_drive_layout);
        waitLoading(backup);
        assertEquals(context.getString(R.string.backup_google_drive_success), ShadowToast.getTextOfLatestToast());

        clearData(context);
        BackupActivity restore = open(1);
        clickRow(R.id.google_drive_layout);
        waitLoading(restore);
        // The dialog shown after loading is answered with its neutral button, which leads to the
        // Drive file list checked next.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(restore).getNextStartedActivity();
        assertEquals(GoogleDriveFileActivity.class.getName(), request.getComponent().getClassName());
        shadowOf(restore).receiveResult(request, Activity.RESULT_OK, pickRow(GoogleDriveFileActivity.class, request, 0));
        waitLoading(restore);
        assertEquals(context.getString(R.string.restore_restart_tip), latestMessage());
        assertSeedRestored(context);
    }

    @Test
    public void autoBackupUploadsToDropboxAndDriveWhenLinked() throws Exception {
        drive = DriveReplacement.start(0, folder.newFolder("drive"));
        ServerConfigPrefs.getPrefs(context).edit().putString("drive_root_url", drive.rootUrl()).commit();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(context.getPackageManager()).installPackage(playServices);
        shadowOf(AccountManager.get(context)).addAccount(new Account("someone@example.com", "com.google"));
        AppSettings.setGoogleDriveAccount(context, "someone@example.com");
        AppSettings.getPreferences(context).edit().putString("DB_ACCESS_KEY", "key")
                .putString("DB_ACCESS_SECRET", "secret").commit();
        seed(context);
        // Built and started directly, not through the pending-intent queue.
        com.dralavia.periodcalendar.service.AutoBackupService service = Robolectric.buildService(
                com.dralavia.periodcalendar.service.AutoBackupService.class).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        // One file under dropbox.pc in the Dropbox folder: the service uploaded one backup there.
        assertEquals(1, new File(System.getProperty("dropbox.folder"), "dropbox.pc").list().length);
        BackupActivity restore = open(1);
        clickRow(R.id.google_drive_layout);
        waitLoading(restore);
        // Drive offers its latest backup, so the same service run also uploaded to Drive.
        assertEquals(context.getString(R.string.drive_restore_latest, BackupActivity.getBackupDescription()), latestMessage());
    }

    @Test
    public void dropboxScreenBacksUpAndRestoresARevision() throws Exception {
        AppSettings.getPreferences(context).edit().putString("DB_ACCESS_KEY", "key")
                .putString("DB_ACCESS_SECRET", "secret").commit();
        seed(context);
        // DropboxActivity's own backup and restore rows are used here instead of BackupActivity.
        com.dralavia.periodcalendar.dropbox.DropboxActivity screen = Robolectric.buildActivity(
                com.dralavia.periodcalendar.dropbox.DropboxActivity.class,
                new Intent(context, com.dralavia.periodcalendar.dropbox.DropboxActivity.class).putExtra("from", 2)).setup().get();
        screen.findViewById(R.id.backup_layout).performClick();
        waitFor(() -> context.getString(R.string.backup_dropbox_success).equals(ShadowToast.getTextOfLatestToast()));
        clearData(context);
        screen.findViewById(R.id.restore_layout).performClick();
        // The restore loads in the background; wait until it starts the file list.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent request = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, pickRow(DropboxFileActivity.class, request, 0));
        // The screen finishes with RESULT_OK once the chosen file is restored.
        waitFor(() -> screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertSeedRestored(context);
    }
}
