/*
 * Robolectric tests of restores that start from the home screen: a backup file opened with the
 * app, refusal of files that aren't backups, the old format of a uid followed by three serialized
 * lists, and a fresh install that finds its backup on Drive. backupThenWipe writes a backup and
 * then clears the database, the preferences and the AppSettings.periods list, so a restore has to
 * bring everything back. The seed, wipe and wait helpers come from BackupJobsTest, and each test
 * reads the outcome from the latest alert dialog or from the stored rows.
 */
package com.dralavia.periodcalendar.setting;

import static com.dralavia.periodcalendar.setting.BackupJobsTest.assertSeedRestored;
import static com.dralavia.periodcalendar.setting.BackupJobsTest.clearData;
import static com.dralavia.periodcalendar.setting.BackupJobsTest.latestMessage;
import static com.dralavia.periodcalendar.setting.BackupJobsTest.seed;
import static com.dralavia.periodcalendar.setting.BackupJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.google.api.client.http.FileContent;
import com.google.api.services.drive.model.ParentReference;
import com.ovula.traking.R;
import com.dralavia.periodcalendar.MainActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.ServerConfigPrefs;
import com.dralavia.periodcalendar.googledrive.DriveHelper;
import com.dralavia.periodcalendar.util.BackupUtils;
import com.dralavia.periodcalendar.util.BackupUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.drive.DriveReplacement;

/** Restores that the home screen starts: a .pc file opened with the app, a fresh install's Drive backup. */
@RunWith(RobolectricTestRunner.class)
public class StartRestoreJobsTest {

    Context context;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A new application context for each test, with external storage reported as mounted.
        context = RuntimeEnvironment.getApplication();
    }

    /** A backup of the seed data, then a fresh install's empty data and settings. */
    String backupThenWipe() {
        seed(context);
        // backupToDirectory returns the path of the written file, which the callers open.
        String path = new BackupUtils().backupToDirectory(context, AppSettings.calendarDao,
                BackupUtils2.getBackupDir(context));
        clearData(context);
        AppSettings.getPreferences(context).edit().clear().commit();
        // The in-memory period list is cleared too, so only a restore can fill it again.
        AppSettings.periods.clear();
        return path;
    }

    @Test
    public void backupFileOpenedWithTheAppIsRestored() throws Exception {
        String path = backupThenWipe();
        // A view intent with a file Uri, as when a file is opened with the app; setup runs the
        // screen through to resume.
        Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(path)))).setup();
        assertEquals(context.getString(R.string.is_cover_data_tip), latestMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The restore is done once the in-memory list holds the two seeded periods.
        waitFor(() -> AppSettings.periods.size() == 2);
        assertSeedRestored(context);
    }

    @Test
    public void fileOpenedWithTheAppThatIsNotABackupIsRefused() throws Exception {
        File junk = new File(context.getCacheDir(), "notes.pc");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write("not a backup".getBytes());
        }
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(junk))).setup();
        assertEquals(context.getString(R.string.file_type_error_tip), latestMessage());
    }

    @Test
    public void oldBackupOpenedWithTheAppIsRestoredAndOtherSavedObjectsAreRefused() throws Exception {
        int uid = AppSettings.getCurrentUid(context);
        // The old format uses the model classes, not the compat ones: a uid int, then lists of
        // periods, users and notes.
        java.util.ArrayList<com.dralavia.periodcalendar.model.Period> periods = new java.util.ArrayList<>();
        periods.add(new com.dralavia.periodcalendar.model.Period(BackupJobsTest.START1, 5, 28, uid, false));
        File old = new File(context.getCacheDir(), "old.pc");
        try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(new FileOutputStream(old))) {
            out.writeInt(uid);
            out.writeObject(periods);
            out.writeObject(new java.util.ArrayList<com.dralavia.periodcalendar.model.User>());
            out.writeObject(new java.util.ArrayList<com.dralavia.periodcalendar.model.Note>());
        }
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(old))).setup();
        assertEquals(context.getString(R.string.is_cover_data_tip), latestMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // One period in the database shows the old file was restored.
        waitFor(() -> new com.dralavia.periodcalendar.core.CalendarDao().loadPeriods(context, null, "", true).size() == 1);

        File other = new File(context.getCacheDir(), "other.pc");
        try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(new FileOutputStream(other))) {
            out.writeInt(uid);
            // A map where the list of periods should be; opening this file shows the file type
            // error.
            out.writeObject(new java.util.HashMap<String, String>());
        }
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(other))).setup();
        assertEquals(context.getString(R.string.file_type_error_tip), latestMessage());
    }

    @Test
    public void freshInstallWithAGoogleAccountComesUpWithItsDriveBackup() throws Exception {
        // The Drive server this test starts keeps its files under cache/drive; its root URL is
        // stored under drive_root_url before any Drive call.
        DriveReplacement drive = DriveReplacement.start(0, new File(context.getCacheDir(), "drive"));
        try {
            ServerConfigPrefs.getPrefs(context).edit().putString("drive_root_url", drive.rootUrl()).commit();
            // A Google-type account, the same one named for the Drive service below.
            shadowOf(AccountManager.get(context)).addAccount(new Account("someone@example.com", "com.google"));
            seed(context);
            String path = new BackupUtils().backupToDirectory(context, AppSettings.calendarDao, context.getCacheDir().getPath());
            // Uploads the backup as GoogleDrive.pc under the appdata parent, where the fresh start
            // is expected to find it.
            DriveHelper.createDriveService(BackupActivity.getCredential(context), "someone@example.com").files()
                    .insert(new com.google.api.services.drive.model.File().setTitle("GoogleDrive.pc").setDescription("phone")
                            .setParents(Collections.singletonList(new ParentReference().setId("appdata"))),
                            new FileContent("*/*", new File(path))).execute();
            // The same wipe as in backupThenWipe, so the next start is that of a fresh install.
            clearData(context);
            AppSettings.getPreferences(context).edit().clear().commit();
            AppSettings.periods.clear();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Picks the first item of the dialog the home screen shows at start.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            TextView next = (TextView) main.findViewById(R.id.main_next_period);
            // Code 2 refreshes home with code 12, 100 ms later.
            waitFor(() -> {
                // Each poll also moves the main looper clock forward 100 ms, so the delayed
                // refresh runs.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return !next.getText().toString().equals(context.getString(R.string.main_no_period));
            });
            assertSeedRestored(context);
        } finally {
            // Stops the server even when an assertion fails.
            drive.stop();
        }
    }
}
