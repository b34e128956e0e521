/*
 * Robolectric tests of the backup screen: local backup and restore, restore from a picked file,
 * mail backup, auto-backup and the weekly reminder. The static helpers are shared with other test
 * classes. seed writes known periods and a note, clearData deletes the database, and
 * assertSeedRestored checks that the seeded rows came back. open starts BackupActivity with a type
 * extra, and clickRow taps a view in the latest dialog. Work runs on other threads, so waitFor and
 * waitLoading run the main looper until a dialog closes or a condition holds. Only then are files,
 * dialogs and started intents asserted.
 */
package com.dralavia.periodcalendar.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.CalendarDao;
import com.dralavia.periodcalendar.model_compat.NoteCompat;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.service.AutoBackupService;
import com.dralavia.periodcalendar.util.BackupUtils2;
import com.dralavia.periodcalendar.util.WidgetUpdater;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Local backup and restore, mail backup, auto-backup: the jobs of BackupActivity and its tasks. */
@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    static final long DAY = 86400000L;
    /**
     * A fixed start, so later assertions can compare exact values.
     */
    static final long START1 = 1704067200000L;
    /**
     * The second start is one 28-day cycle after the first, which matches the cycle length of 28
     * that seed passes.
     */
    static final long START2 = START1 + 28 * DAY;

    Context context;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A new application context for each test; the helpers take it as an argument.
        context = org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** Two periods and a note of the current user. */
    static void seed(Context context) {
        // Both periods and the note carry the current user's uid, so the later loads for that user
        // find them.
        int uid = AppSettings.getCurrentUid(context);
        CalendarDao.insertPeriod(context, new PeriodCompat(START1, 5, 28, uid, false));
        CalendarDao.insertPeriod(context, new PeriodCompat(START2, 4, 28, uid, false));
        // The moods, symptoms and pill fields are set to empty strings rather than left unset
        // before the insert.
        NoteCompat note = new NoteCompat();
        note.setUid(uid);
        note.setDate(START1 + DAY);
        note.setNote("headache");
        note.setMoods("");
        note.setSymptoms("");
        note.setPill("");
        CalendarDao.insertNote(context, note);
    }

    static void assertSeedRestored(Context context) {
        // The periods come back newest first, so START2 is at index 0 and START1 at index 1.
        ArrayList<PeriodCompat> periods = new CalendarDao().loadPeriods(context, null, "", true);
        assertEquals(2, periods.size());
        assertEquals(START2, periods.get(0).getMenses_start());
        assertEquals(START1, periods.get(1).getMenses_start());
        // The note is on the day after the first start (START1 + DAY), and that date is checked
        // along with its text.
        ArrayList<NoteCompat> notes = new CalendarDao().loadNotes(context, null, "", "", true);
        assertEquals(1, notes.size());
        assertEquals("headache", notes.get(0).getNote());
        assertEquals(START1 + DAY, notes.get(0).getDate());
    }

    static void clearData(Context context) {
        // Deleting the database file drops all stored rows; the check after it makes sure a later
        // restore can't pass on data left behind.
        context.deleteDatabase("PC.db");
        assertEquals(0, new CalendarDao().loadPeriods(context, null, "", true).size());
    }

    /** Runs the main looper until the worker threads are done. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is 30 seconds from the first call.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Idling runs the work that other threads have posted to the main thread, then the
            // condition is checked; after the deadline the assertion fails, and otherwise a 20 ms
            // sleep lets the worker threads go on.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static BackupActivity open(int type) {
        // The type extra selects the screen's job; in this class 1 is used for restores, 2 for
        // backups and 0 for the reminder test.
        return Robolectric.buildActivity(BackupActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BackupActivity.class).putExtra("type", type))
                .setup().get();
    }

    static void clickRow(int id) {
        // The chooser is whatever dialog was shown last, so this must be called right after the
        // dialog with the wanted rows appears.
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(id).performClick();
    }

    static void waitLoading(BackupActivity activity) throws InterruptedException {
        // A loading dialog that was never created also counts as done, not only one that is no
        // longer showing.
        waitFor(() -> activity.loadingDialog == null || !activity.loadingDialog.isShowing());
    }

    static String latestMessage() {
        // The message of the newest alert dialog, as a string for assertEquals.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static File[] filesEnding(String dir, String end) {
        // listFiles returns null when the folder is missing or can't be listed, so the .length
        // checks in the tests would throw there.
        return new File(dir).listFiles((d, name) -> name.endsWith(end));
    }

    @Test
    public void backupToDefaultFolderThenRestoreNewestGivesBackPeriodsAndNote() throws Exception {
        seed(context);
        // A cycle length of 30, not the fallback 28 read at the end, so the final check can tell
        // the two apart.
        AppSettings.setCycleLength(context, 30);
        AppSettings.setGeneration(context, 5); // five auto-backups made before
        BackupActivity backup = open(2);
        clickRow(R.id.local_layout);
        // The positive button of the confirmation starts the backup into the default folder.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitLoading(backup);
        assertEquals(1, filesEnding(BackupUtils2.getBackupDir(context), ".pc").length);

        clearData(context);
        BackupActivity restore = open(1);
        clickRow(R.id.local_layout);
        // Waits for the path dialog to close, then picks the first item of the list dialog that
        // follows it.
        waitFor(() -> !restore.pathDialog.isShowing());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitLoading(restore);
        assertEquals(context.getString(R.string.restore_restart_tip), latestMessage());
        assertSeedRestored(context);
        // After the restore the cycle length reads 30, not the fallback 28 passed to the getter.
        assertEquals(30, AppSettings.getCycleLength(context, 28));
    }

    @Test
    public void fileThatIsNotABackupIsRefused() throws Exception {
        seed(context);
        File junk = new File(context.getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write("not a backup".getBytes());
        }
        BackupActivity activity = open(1);
        // The cloud row starts a picker activity; its result is given back below with the Uri of
        // the junk file.
        clickRow(R.id.cloud_layout);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(junk)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitLoading(activity);
        // Plain text fails to restore, and the two seeded periods are still there afterwards.
        assertEquals(context.getString(R.string.restore_failed), latestMessage());
        assertEquals(2, new CalendarDao().loadPeriods(context, null, "", true).size());
    }

    @Test
    public void backupOfNewerFormatAsksForAppUpdate() throws Exception {
        File newer = new File(BackupUtils2.getBackupDir(context), "newer.pc");
        // Three header ints and no body; the test expects this to be taken as a backup of a newer
        // format.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(newer))) {
            out.writeInt(-1);
            out.writeInt(2);
            out.writeInt(0);
        }
        BackupActivity activity = open(1);
        clickRow(R.id.local_layout);
        waitFor(() -> !activity.pathDialog.isShowing());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitLoading(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.cannt_restore_tip), latestMessage());
        // The positive button of the refusal is labelled as an update.
        assertEquals(context.getString(R.string.update), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void autoBackupAfterDataChangesKeepsTheLastAutoFileBesideTheNewOne() throws Exception {
        seed(context);
        // Each run changes nothing but triggers a widget update; the inner loop skips over other
        // started services and asks PendingIntentQueue for the next pending one until the
        // AutoBackupService intent shows up.
        for (int run = 0; run < 3; run++) {
            WidgetUpdater.update(context);
            Intent started;
            while ((started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                    && !started.getComponent().getClassName().equals(AutoBackupService.class.getName())) {
                com.dralavia.periodcalendar.service.PendingIntentQueue.getInstance().startNextPending(context);
            }
            // The run number is passed as the start id, and the test waits for the service to stop
            // itself before the next run.
            AutoBackupService service = Robolectric.buildService(AutoBackupService.class, started).create()
                    .startCommand(0, run).get();
            waitFor(() -> shadowOf(service).isStoppedBySelf());
        }
        // Three runs leave two auto files in the backup folder.
        assertEquals(2, filesEnding(BackupUtils2.getBackupDir(context), ".auto.pc").length);
    }

    @Test
    public void autoBackupThatCannotBeWrittenIsRecordedAsFailed() throws Exception {
        seed(context);
        File folder = new File(BackupUtils2.getBackupDir(context));
        // The folder is emptied first, because a folder with files in it can't be deleted.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        folder.delete();
        new FileOutputStream(folder).close(); // a file where the backup folder should be
        // Start id 1; the failure must be recorded before the service stops itself.
        AutoBackupService service = Robolectric.buildService(AutoBackupService.class).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(AppSettings.isAutoBackupFailed(context));
    }

    @Test
    public void backupByGmailAttachesTheBackupFile() throws Exception {
        // Installs a package with the mail app's name, so the backup screen finds it; the send
        // intent must then be aimed at that package.
        android.content.pm.PackageInfo gmail = new android.content.pm.PackageInfo();
        gmail.packageName = "com.google.android.gm";
        shadowOf(context.getPackageManager()).installPackage(gmail);
        seed(context);
        BackupActivity activity = open(2);
        clickRow(R.id.gmail_layout);
        waitLoading(activity);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("com.google.android.gm", mail.getPackage());
        File attached = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The attachment is a non-empty .pc file.
        assertTrue(attached.getName().endsWith(".pc") && attached.length() > 0);
    }

    @Test
    public void backupToAChosenFolder() throws Exception {
        seed(context);
        File chosen = new File(Environment.getExternalStorageDirectory(), "MyBackups");
        chosen.mkdirs();
        BackupActivity activity = open(2);
        clickRow(R.id.local_layout);
        // The neutral button opens a folder picker; idling lets the start request go through
        // before it is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        FolderSelectActivity folders = Robolectric.buildActivity(FolderSelectActivity.class, pick).setup().get();
        android.widget.ListView list = (android.widget.ListView) folders.findViewById(R.id.file_list);
        // The adapter position of the folder name is the row clicked; it is passed as both
        // position and id.
        int row = folders.adapter.getPosition("MyBackups");
        list.performItemClick(null, row, row);
        folders.findViewById(R.id.btn_ok).performClick();
        // The picker's result intent is given back to the backup screen, which then writes into
        // the chosen folder.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(folders).getResultIntent());
        waitLoading(activity);
        assertEquals(1, filesEnding(chosen.getPath(), ".pc").length);
    }

    @Test
    public void restoreAFileChosenFromTheScanAfterDeletingAnother() throws Exception {
        seed(context);
        File folder = new File(Environment.getExternalStorageDirectory(), "Saved");
        folder.mkdirs();
        // backupToDirectory returns the path it wrote; a copy of it under another name gives the
        // scan two backups to list.
        String written = new com.dralavia.periodcalendar.util.BackupUtils().backupToDirectory(context,
                AppSettings.calendarDao, folder.getPath());
        File spare = new File(folder, "spare.pc");
        java.nio.file.Files.copy(new File(written).toPath(), spare.toPath());
        clearData(context);
        BackupActivity activity = open(1);
        clickRow(R.id.local_layout);
        // A scan dialog that was created and then hidden marks the end of the scan, after which
        // the file chooser intent has been started.
        waitFor(() -> activity.scanDialog != null && !activity.scanDialog.isShowing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        FileSelectActivity files = Robolectric.buildActivity(FileSelectActivity.class, chooser).setup().get();
        android.widget.ListView list = (android.widget.ListView) files.findViewById(R.id.file_list);
        // The folder_list extra is indexed as if its order were the list's row order.
        int spareRow = chooser.getStringArrayListExtra("folder_list").indexOf(spare.getPath());
        // getView builds the row so its delete button can be clicked, and the confirmation is
        // accepted before the file is checked.
        list.getAdapter().getView(spareRow, null, list).findViewById(R.id.btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!spare.exists());
        int row = chooser.getStringArrayListExtra("folder_list").indexOf(written);
        // The other backup is picked and confirmed, and the chooser's result goes back to the
        // backup screen.
        list.performItemClick(null, row, row);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, shadowOf(files).getResultIntent());
        waitLoading(activity);
        assertSeedRestored(context);
    }

    /** A backup of the current data, its part of the given suffix damaged. */
    static String backupWithDamaged(Context context, String part) throws Exception {
        String path = new com.dralavia.periodcalendar.util.BackupUtils().backupToDirectory(context,
                AppSettings.calendarDao, BackupUtils2.getBackupDir(context));
        // The three header ints are kept as read and written back unchanged.
        int[] header = new int[3];
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.FileInputStream(path));
             java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            for (int i = 0; i < 3; i++) {
                header[i] = in.readInt();
            }
            // The rest of the stream is read as a zip; ObjectInputStream's plain reads pass the
            // raw bytes that write() put there.
            java.util.zip.ZipInputStream entries = new java.util.zip.ZipInputStream(in);
            for (java.util.zip.ZipEntry entry; (entry = entries.getNextEntry()) != null; ) {
                out.putNextEntry(new java.util.zip.ZipEntry(entry.getName()));
                // An entry whose name ends with the given suffix gets a few bytes of text instead
                // of its content; the other entries are copied whole.
                out.write(entry.getName().endsWith(part) ? "damaged".getBytes() : entries.readAllBytes());
            }
        }
        // The same path is written again: the header first, then the zip bytes raw, the same
        // layout that was read.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
            for (int value : header) {
                out.writeInt(value);
            }
            out.write(zip.toByteArray());
        }
        return path;
    }

    @Test
    public void restoreOfADamagedBackupFailsAndKeepsTheData() throws Exception {
        seed(context);
        // Saves one pill, so the test can check that pills survive too; the loop damages the pill
        // part first, then the note part.
        com.dralavia.periodcalendar.pill.PillsReminderTest.savePill(8, 0, 0);
        for (String part : new String[]{".pill", ".note"}) {
            String path = backupWithDamaged(context, part);
            // -1 marks the failed restore; the one pill and the two periods stored before it must
            // still be there.
            assertEquals(part, -1, new com.dralavia.periodcalendar.util.RestoreUtils().restoreFromFile(context,
                    AppSettings.calendarDao, path));
            assertEquals(part, 1, com.dralavia.periodcalendar.core.PillStore.loadPills(context,
                    AppSettings.getCurrentUid(context)).size());
            assertEquals(part, 2, new CalendarDao().loadPeriods(context, null, "", true).size());
        }
    }

    @Test
    public void failedRestoreSendsTheDebugLogWithFeedback() throws Exception {
        seed(context);
        // Plain bytes with a backup's suffix in the default folder, so the restore list offers
        // them as the first item.
        File junk = new File(BackupUtils2.getBackupDir(context), "broken.pc");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write("broken".getBytes());
        }
        BackupActivity activity = open(1);
        clickRow(R.id.local_layout);
        waitFor(() -> !activity.pathDialog.isShowing());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitLoading(activity);
        // After the failure, the neutral button sends feedback; it writes the debug log and then
        // starts a send intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitLoading(activity);
        File log = new File(BackupUtils2.getDebugDir(context), "debug.log");
        assertTrue(log.length() > 0);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        // startsWith accepts both a single and a multiple send action.
        assertTrue(mail.toString(), mail.getAction().startsWith("android.intent.action.SEND"));
        // The returned path is not used; only what this lookup does to the folder is checked.
        new com.dralavia.periodcalendar.util.RestoreUtils().findLatestBackupPath(context);
        assertTrue(junk.exists()); // the next lookup leaves the unreadable file alone
    }

    @Test
    public void weeklyReminderOpensTheBackupChooserAndWaitsAWeek() {
        // Picks the first choice of the reminder dialog, and the choice is then read back from
        // AppSettings.
        open(0).findViewById(R.id.reminder_layout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new com.dralavia.periodcalendar.dialog.BackupReminder().showBackupReminder(home, AppSettings.getBackupChoice(context));
        // Accepting the reminder opens the backup screen in backup mode, type 2.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(BackupActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("type", 0));
        // Resetting clears the latest dialog, so the null below shows that the second call, made
        // right after, showed nothing.
        ShadowAlertDialog.reset();
        new com.dralavia.periodcalendar.dialog.BackupReminder().showBackupReminder(home, AppSettings.getBackupChoice(context));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
