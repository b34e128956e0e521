/*
 * Robolectric tests of the app's first and later starts. launch() builds AdActivity, follows the
 * intent it starts into MainActivity and returns that home screen. openSetup and finishSetup then
 * drive the language, new-user and setup dialogs in order. Tests seed data through CalendarDao
 * before launching, then check AppSettings.periods, the next-period text on the home screen,
 * dialogs, toasts and started intents. Background work is reached with idle(), which moves the
 * main looper's clock forward, and with waitFor from BackupJobsTest, which polls until a condition
 * holds. Dialogs are taken from ShadowDialog's latest dialog, so each step relies on the step
 * before it having opened the expected one.
 */
package com.dralavia.periodcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dralavia.periodcalendar.setting.BackupJobsTest.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.CalendarDao;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.dralavia.periodcalendar.pill.PillsReminderTest;
import com.dralavia.periodcalendar.service.PendingIntentQueue;
import com.dralavia.periodcalendar.service.WidgetService;
import com.dralavia.periodcalendar.setting.AccountActivity;
import com.dralavia.periodcalendar.setting.BackupActivity;
import com.dralavia.periodcalendar.setting.ForumActivity;
import com.dralavia.periodcalendar.util.BackupUtils;
import com.dralavia.periodcalendar.util.BackupUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * idleFor moves the paused main looper 200 ms forward and runs every task due by then,
     * including delayed posts that fall inside that window.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Returns whichever dialog was shown last; the cast fails if that dialog is not an
     * AlertDialog.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Starts the launcher and the activity it hands on to. */
    private static MainActivity launch() {
        // An ACTION_MAIN intent, as a launcher would send it.
        AdActivity ad = Robolectric.buildActivity(AdActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle();
        // AdActivity must have started MainActivity; if it started nothing, the null intent throws
        // on the next line.
        Intent next = shadowOf(ad).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the intent AdActivity sent, so any extras on that intent
        // reach the home screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    /** From the language choice through "new user" to the setup form. */
    private static AlertDialog openSetup() throws InterruptedException {
        // Picks item 0 in the language dialog that is open after launch; the new-user dialog has
        // to appear after this choice.
        shadowOf(latestDialog()).clickOnItem(0);
        // With no backup on the phone the first-start restore fails (code 16): the new-user dialog.
        waitFor(() -> {
            // Each poll runs the looper first, so work posted to the main thread gets the chance
            // to open the dialog.
            idle();
            return ShadowDialog.getLatestDialog().findViewById(R.id.btn_new_user) != null;
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_new_user).performClick();
        idle();
        // The dialog opened by the new-user button is the setup form.
        return latestDialog();
    }

    /** The first start through the setup with a period that began ten days ago; returns its start. */
    private static long finishSetup() throws InterruptedException {
        AlertDialog setup = openSetup();
        ((EditText) setup.findViewById(R.id.dialog_edittext_period)).setText("5");
        setup.findViewById(R.id.dialog_edittext_date).performClick();
        idle();
        // Ten days back from now in the default time zone. DatePicker takes a zero-based month,
        // which is what Calendar.MONTH gives.
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DAY_OF_MONTH, -10);
        AlertDialog picker = latestDialog();
        ((DatePicker) picker.findViewById(R.id.date_pick)).updateDate(last.get(Calendar.YEAR),
                last.get(Calendar.MONTH), last.get(Calendar.DAY_OF_MONTH));
        // Confirming the picker fills the setup's date field before the setup itself is confirmed.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        setup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // This is the dialog opened after the setup is confirmed, answered with its negative
        // button.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The expected start is rebuilt from the same year, month and day, so it matches only if
        // DateUtil.toMillis gives the value the app stores for a picked date.
        return DateUtil.toMillis(last.get(Calendar.YEAR), last.get(Calendar.MONTH), last.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void setupSavesThePeriodAndHomeShowsTheNextOne() throws Exception {
        MainActivity main = launch();
        long start = finishSetup();
        // Setup must store exactly one period.
        assertEquals(1, AppSettings.periods.size());
        assertEquals(start, AppSettings.periods.get(0).getMenses_start());
        // The prediction is the start plus 28 days, formatted with the activity's locale field.
        // For example, a start on the 1st of a 31-day month predicts the 29th.
        String next = DateUtil.formatDate(main, DateUtil.addDays(start, 28), main.locale);
        assertTrue(((TextView) main.findViewById(R.id.main_next_period)).getText().toString().contains(next));
    }

    @Test
    public void aProfileAddedOnTheFirstDayGetsHerHomeWithoutTheLanguageChoice() throws Exception {
        launch();
        finishSetup();
        // After setup, the accounts screen is built directly; clicking its first list row opens
        // the dialog used to add a profile.
        AccountActivity accounts = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ((ListView) accounts.findViewById(R.id.account_list)).performItemClick(null, 0, 0);
        // settle from HistoryTimelineTest is relied on to let the dialog appear before it is read.
        HistoryTimelineTest.settle();
        AlertDialog add = latestDialog();
        ((EditText) add.findViewById(android.R.id.custom).getRootView().findFocus()).setText("Beth");
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HistoryTimelineTest.settle();
        // The new profile's home is built from the intent the accounts screen started. A null
        // alertDialog means no dialog, including the language choice, was opened on it.
        MainActivity hers = Robolectric.buildActivity(MainActivity.class,
                shadowOf(accounts).getNextStartedActivity()).setup().get();
        idle();
        assertNull(hers.alertDialog);
    }

    @Test
    public void setupStillOpensWhenTheQueuedServicesRunAfterTheFailedRestore() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        PendingIntentQueue.getInstance().pendingIntents.clear(); // a fresh install has nothing queued
        launch();
        shadowOf(latestDialog()).clickOnItem(0);
        waitFor(() -> {
            idle();
            return ShadowDialog.getLatestDialog().findViewById(R.id.btn_new_user) != null;
        });
        // The update-config service that AdActivity started ends: the queue runs what is pending.
        PendingIntentQueue.getInstance().startNextPending(app);
        // Every started service is drained from the shadow, but only WidgetService is run, so the
        // widget update happens between the failed restore and the new-user click.
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().equals(WidgetService.class.getName())) {
                PillsReminderTest.runService(service, WidgetService.class);
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_new_user).performClick();
        idle();
        // The setup form is recognised by its cycle field.
        assertNotNull(latestDialog().findViewById(R.id.dialog_edittext_cycle));
    }

    @Test
    public void setupWithAnEmptyCycleIsRefused() throws Exception {
        MainActivity main = launch();
        AlertDialog setup = openSetup();
        ((EditText) setup.findViewById(R.id.dialog_edittext_cycle)).setText("");
        setup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(main.getString(R.string.number_invalid), ShadowToast.getTextOfLatestToast());
        // The refused form is replaced by a new dialog that is again a setup form, and no period
        // is stored.
        assertNotSame(setup, latestDialog());
        assertNotNull(latestDialog().findViewById(R.id.dialog_edittext_cycle));
        assertEquals(0, AppSettings.periods.size());
    }

    @Test
    public void userWithAPasswordIsAskedForItFirst() {
        // A user with a password is stored before AdActivity starts.
        CalendarDao.insertUser(RuntimeEnvironment.getApplication(), new UserCompat(0, "me", "1234", "", "", "", ""));
        AdActivity ad = Robolectric.buildActivity(AdActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle();
        Intent next = shadowOf(ad).getNextStartedActivity();
        // With a password stored, the launcher starts SecurityActivity instead of MainActivity and
        // hands it the user as a Serializable extra.
        assertEquals(SecurityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1234", ((UserCompat) next.getSerializableExtra("user")).getPassword());
    }

    @Test
    public void returningUserLandsOnHomeWithTheSavedPeriod() {
        // The start is three days before today's midnight, stored with 5 and 30 as its second and
        // third values. The +30 prediction checked below relies on the third value acting as the
        // cycle length.
        long start = DateUtil.addDays(DateUtil.startOfDay(System.currentTimeMillis()), -3);
        CalendarDao.insertPeriod(RuntimeEnvironment.getApplication(), new PeriodCompat(start, 5, 30, 0, false));
        MainActivity main = launch();
        // No dialog may be showing over the home screen of a returning user.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String next = DateUtil.formatDate(main, DateUtil.addDays(start, 30), main.locale);
        assertTrue(((TextView) main.findViewById(R.id.main_next_period)).getText().toString().contains(next));
    }

    @Test
    public void homeTakesAStartEnteredAheadAsTheNextPeriodAndPredictsNoneFromAPregnancy() {
        // A start five days in the future.
        long ahead = DateUtil.addDays(DateUtil.startOfDay(System.currentTimeMillis()), 5);
        CalendarDao.insertPeriod(RuntimeEnvironment.getApplication(), new PeriodCompat(ahead, 5, 28, 0, false));
        MainActivity main = launch();
        TextView next = (TextView) main.findViewById(R.id.main_next_period);
        // A start entered ahead of today is itself shown as the next period, rather than that
        // start plus 28 days.
        assertTrue(next.getText().toString().contains(DateUtil.formatDate(main, ahead, main.locale)));

        // The loaded period is marked as a pregnancy in memory only, and redrawing must then leave
        // the next-period text empty.
        AppSettings.periods.get(0).setPregnancy(true);
        main.refreshHomeView();
        assertEquals("", next.getText().toString());
    }

    @Test
    public void homeShowsTheDataAsItStandsWhenComingBackToIt() {
        long today = DateUtil.startOfDay(System.currentTimeMillis());
        // One start forty days back; a second start two days back is entered from the calendar
        // while home is stopped.
        CalendarDao.insertPeriod(RuntimeEnvironment.getApplication(), new PeriodCompat(DateUtil.addDays(today, -40), 5, 28, 0, false));
        // MainActivity is built directly, not through AdActivity, and its controller is kept so
        // its lifecycle can be driven step by step.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        TextView next = (TextView) home.get().findViewById(R.id.main_next_period);
        String before = next.getText().toString();
        home.get().findViewById(R.id.main_calendar).performClick();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        // Home is paused and stopped, as it is while the calendar covers it, before the new start
        // is entered.
        home.pause().stop();
        CalendarActivity.startPeriod(calendar, DateUtil.addDays(today, -2));
        // Coming back must redraw from the current data: the text differs from before, and equals
        // what the refresh button then produces.
        home.restart().start().resume();
        idle();
        String after = next.getText().toString();
        home.get().findViewById(R.id.main_refresh).performClick();
        idle();
        assertNotEquals(before, after);
        assertEquals(next.getText().toString(), after);
    }

    @Test
    public void homeButtonsOpenTheMainScreens() {
        CalendarDao.insertPeriod(RuntimeEnvironment.getApplication(),
                new PeriodCompat(DateUtil.startOfDay(System.currentTimeMillis()), 5, 28, 0, false));
        MainActivity main = launch();
        // Buttons and screens are paired by index.
        int[] buttons = {R.id.main_calendar, R.id.main_history, R.id.main_chart, R.id.main_settings, R.id.main_forum};
        Class<?>[] screens = {CalendarActivity.class, LogActivity.class, ChartActivity.class, SettingActivity.class,
                ForumActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // After the clicks, home must be finishing.
        assertTrue(main.isFinishing());
    }

    @Test
    public void periodButtonEntersTodayAsANewStart() {
        long old = DateUtil.addDays(DateUtil.startOfDay(System.currentTimeMillis()), -40);
        CalendarDao.insertPeriod(RuntimeEnvironment.getApplication(), new PeriodCompat(old, 5, 28, 0, false));
        MainActivity main = launch();
        // The queue is emptied after launch, so the key checked below can only come from the
        // period button.
        PendingIntentQueue.getInstance().pendingIntents.clear();
        Button button = (Button) main.findViewById(R.id.main_period_button);
        // With the last start forty days back, the button offers a new start; once today is
        // confirmed as a start, it offers an end.
        assertEquals(main.getString(R.string.main_period_start), button.getText().toString());
        button.performClick();
        idle();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The widgets and reminders are redrawn for the new start (key 6: all widgets).
        assertTrue(PendingIntentQueue.getInstance().pendingIntents.containsKey(6));
        // Two periods are now held, newest first, so index 0 is today's start.
        assertEquals(2, AppSettings.periods.size());
        assertEquals(DateUtil.startOfDay(System.currentTimeMillis()), AppSettings.periods.get(0).getMenses_start());
        assertEquals(main.getString(R.string.main_period_end), button.getText().toString());
    }

    @Test
    public void homeRefusesAnEndBeforeTheRunningPeriodsStart() {
        long today = DateUtil.startOfDay(System.currentTimeMillis());
        // An older period with length 5, and a running period started three days ago with a
        // negative length, which is how a period without an end is kept.
        CalendarDao.insertPeriod(RuntimeEnvironment.getApplication(), new PeriodCompat(DateUtil.addDays(today, -33), 5, 30, 0, false));
        CalendarDao.insertPeriod(RuntimeEnvironment.getApplication(), new PeriodCompat(DateUtil.addDays(today, -3), -5, 0, 0, false));
        MainActivity main = launch();
        // With a period running, the button opens a date picker for its end.
        main.findViewById(R.id.main_period_button).performClick();
        idle();
        AlertDialog picker = latestDialog();
        Calendar end = Calendar.getInstance();
        // Five days back is two days before the running period's start.
        end.setTimeInMillis(DateUtil.addDays(today, -5));
        ((DatePicker) picker.findViewById(R.id.date_pick)).updateDate(end.get(Calendar.YEAR),
                end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The refusal is a dialog whose positive button reads re_enter. The older period at index
        // 1 keeps its length of 5.
        assertEquals(main.getString(R.string.re_enter), latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(5, AppSettings.periods.get(1).getMenses_length());
    }

    @Test
    public void comingBackFromTheBackupReminderCountsNoOtherStart() {
        Context app = RuntimeEnvironment.getApplication();
        CalendarDao.insertPeriod(app, new PeriodCompat(DateUtil.startOfDay(System.currentTimeMillis()), 5, 28, 0, false));
        // Rate status 3 and backup choice 0 make the launch show a dialog whose positive button
        // starts BackupActivity.
        AppSettings.setRateStatus(app, 3);
        AppSettings.setBackupChoice(app, 0);
        MainActivity main = launch();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent backup = shadowOf(main).getNextStartedActivity();
        assertEquals(BackupActivity.class.getName(), backup.getComponent().getClassName());
        // Coming back with RESULT_CANCELED must raise the rate status by exactly one, from 3 to 4.
        shadowOf(main).receiveResult(backup, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(4, AppSettings.getRateStatus(app));
    }

    @Test
    public void tenthStartAsksForARatingWhoseFeedbackMailsTheDataLog() throws Exception {
        CalendarDao.insertPeriod(RuntimeEnvironment.getApplication(),
                new PeriodCompat(DateUtil.startOfDay(System.currentTimeMillis()), 5, 28, 0, false));
        // Status 9 before launch; the launch must show a dialog whose top view leads to the
        // feedback mail.
        AppSettings.setRateStatus(RuntimeEnvironment.getApplication(), 9);
        MainActivity main = launch();
        latestDialog().findViewById(R.id.top).performClick();
        Intent[] mail = new Intent[1];
        // Code 13 copies the data to debug.log on a thread; code 14 then opens the mail.
        waitFor(() -> {
            idle();
            return (mail[0] = shadowOf(main).getNextStartedActivity()) != null;
        });
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail[0].getAction());
        // The first attached file must be debug.log.
        ArrayList<Uri> files = mail[0].getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertTrue(files.get(0).getPath().endsWith("/debug.log"));
    }

    @Test
    public void freshInstallRestoresTheBackupOnThePhoneFirst() throws Exception {
        // Mounted external storage lets the backup be written to the backup directory and found
        // there again.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        long start = DateUtil.addDays(DateUtil.startOfDay(System.currentTimeMillis()), -5);
        CalendarDao.insertPeriod(app, new PeriodCompat(start, 5, 28, 0, false));
        // A backup is written, then the database and preferences are removed, so the next launch
        // looks like a fresh install with a backup on the phone.
        new BackupUtils().backupToDirectory(app, AppSettings.calendarDao, BackupUtils2.getBackupDir(app));
        app.deleteDatabase("PC.db");
        AppSettings.getPreferences(app).edit().clear().commit();
        MainActivity main = launch();
        // Choosing the first language starts the restore. The test passes once home shows the
        // restored period's prediction, the start plus 28 days.
        shadowOf(latestDialog()).clickOnItem(0);
        String next = DateUtil.formatDate(main, DateUtil.addDays(start, 28), main.locale);
        TextView home = (TextView) main.findViewById(R.id.main_next_period);
        waitFor(() -> {
            idle();
            return home.getText().toString().contains(next);
        });
    }
}
