/*
 * Exercises pill reminders from the pill screens through NotificationPillService, the reminder
 * broadcast and the posted notification, and provides static helpers that the other test classes
 * import: a clock fixed to one month, a main-looper drain, a service runner and an alarm lookup.
 * Tests save pills through the screens or straight into PillStore, then either run the service and
 * look for the alarm whose id is 20000000 plus the pill's row id, or send the reminder broadcast
 * by hand and read the notification. The clock starts at 07:30 on the 10th, so an 08:00 reminder
 * still lies ahead that day.
 */
package com.dralavia.periodcalendar.pill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static com.dralavia.periodcalendar.setting.BackupJobsTest.waitFor;
import static com.dralavia.periodcalendar.setting.SettingsScreensTest.pressLatestDialogButton;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.AdActivity;
import com.dralavia.periodcalendar.core.AppConfig;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.PillStore;
import com.dralavia.periodcalendar.pill.notification.PillReminderActivity;
import com.dralavia.periodcalendar.pill.notification.PillSetDaysActivity;
import com.dralavia.periodcalendar.pill.notification.PillSetTimeActivity;
import com.dralavia.periodcalendar.service.NotificationPillService;
import com.dralavia.periodcalendar.setting.SnoozeActivity;
import com.dralavia.periodcalendar.subnote.NotePillActivity;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pill reminders: added, scheduled, shown, taken, snoozed. The app's clock is the test's. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dralavia.periodcalendar")
public class PillsReminderTest {
    /**
     * The application context; the static helpers fetch the same object themselves.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    public static long at(int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, seconds and milliseconds included, so results compare
        // exactly with alarm trigger times.
        calendar.clear();
        // Calendar is lenient by default, so out-of-range days roll over: day 32 becomes the first
        // of the next month and day -13 lands in the month before, which the ring and pack tests
        // rely on.
        calendar.set(2026, Calendar.MARCH, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    public static void idle() {
        // Runs every task already posted to the main looper, such as dialog clicks and broadcasts
        // handed to receivers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs a service the way the queue starts it, until its worker threads are done. */
    public static void runService(Intent intent, Class<? extends Service> type) throws InterruptedException {
        // Clears the app-wide serviceRunning flag, so each run starts as if no service were
        // running.
        AppConfig.getInstance().serviceRunning = false;
        // create(), then one start command with flags 0 and start id 1, like a first start from
        // the system.
        ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create().startCommand(0, 1);
        // waitFor polls until the service has called stopSelf.
        waitFor(() -> shadowOf(controller.get()).isStoppedBySelf());
    }

    /** The alarm set for a broadcast with that id, or null. */
    public static ShadowAlarmManager.ScheduledAlarm alarm(Context context, int id) {
        // Returns the first scheduled alarm whose saved intent carries that id.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Intents with no id extra read as -1, matching no id used in these tests.
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1) == id) {
                return alarm;
            }
        }
        return null;
    }

    @Before
    public void setUp() {
        // 07:30 on the 10th, before the 08:00 reminder times used below.
        SystemClock.setCurrentTimeMillis(at(10, 7, 30));
    }

    @Test
    public void dailyPillAddedAtEightIsScheduledForTheNextEight() throws Exception {
        NotePillActivity page = Robolectric.buildActivity(NotePillActivity.class).setup().get();
        // Add opens a type dialog; the next two clicks pick the contraceptive category and then
        // the pill kind before naming it.
        page.findViewById(R.id.add_new_pill).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.contraceptive_medicine_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pill_layout).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.name)).setText("Yaz");
        pressLatestDialogButton(DialogInterface.BUTTON_POSITIVE);

        // The days screen's intent carries the new pill's row id in its id extra, used later to
        // find the alarm.
        Intent days = shadowOf(page).getNextStartedActivity();
        PillSetDaysActivity daysPage = Robolectric.buildActivity(PillSetDaysActivity.class, days).setup().get();
        daysPage.findViewById(R.id.next_button).performClick();
        pressLatestDialogButton(DialogInterface.BUTTON_POSITIVE); // no first day: one pill every day
        // The second press moves on to the time screen.
        daysPage.findViewById(R.id.next_button).performClick();

        PillSetTimeActivity timePage = Robolectric.buildActivity(PillSetTimeActivity.class,
                shadowOf(daysPage).getNextStartedActivity()).setup().get();
        // Opens the time dialog; updateTime then sets 08:00 before the positive button applies it.
        timePage.findViewById(R.id.time_text).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(8, 0);
        pressLatestDialogButton(DialogInterface.BUTTON_POSITIVE);
        timePage.findViewById(R.id.done_button).performClick();
        runService(null, NotificationPillService.class);

        ShadowAlarmManager.ScheduledAlarm alarm = alarm(context, 20000000 + (int) days.getLongExtra("id", 0));
        assertNotNull(alarm);
        // At 07:30 today's 08:00 has not passed, so the first alarm is 08:00 on the same day.
        assertEquals(at(10, 8, 0), alarm.triggerAtTime);
    }

    /** The birth control pill "Yaz", its reminder on. */
    private static PillBirthControl yaz() {
        Pill stored = new Pill();
        stored.setName("Yaz");
        stored.setClassify(1);
        stored.setPillType(3);
        stored.setNotificationSwitch(1);
        // Wraps the stored Pill; the setters called on the wrapper fill in its schedule.
        return new PillBirthControl(RuntimeEnvironment.getApplication(), stored);
    }

    /** A birth control pill taken every day at hour:00, its reminder on. */
    public static long savePill(int hour, int snoozeInterval, int snoozeRepeat) {
        PillBirthControl pill = yaz();
        // Marked everyday instead of given a start date like the packs in later tests.
        pill.setEverydayPill(true);
        pill.setHour(hour);
        pill.setMinute(0);
        // Snooze interval and repeat count; most tests pass 0 for both, the snooze test 10 and 1.
        pill.setInterval(snoozeInterval);
        pill.setRepeat(snoozeRepeat);
        // Returns the row id that reminder ids are built from.
        return PillStore.insertPill(RuntimeEnvironment.getApplication(), pill);
    }

    @Test
    public void reminderBroadcastPostsANotificationNamingThePillThatOpensTheApp() {
        int id = 20000000 + (int) savePill(8, 0, 0);
        // The action and id extra a pill alarm carries, sent by hand instead of waiting for the
        // alarm.
        context.sendBroadcast(new Intent("com.dralavia.periodcalendar.alert_notification").putExtra("id", id));
        idle();

        // Posted under the alarm id itself.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        assertEquals("Yaz", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The tap intent carries the negated row id: id - 20000000 is the row id.
        assertEquals(-(id - 20000000), tap.getIntExtra("notification_pill_model", 0));
        assertEquals(AdActivity.class.getName(), context.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
    }

    /** The pack's day is counted from the day the alarm fires on, whatever its hour. */
    @Test
    public void eveningReminderOfAPackNamesTheDayItFiresOn() {
        PillBirthControl pack = yaz();
        // Starts at midnight on the 12th, reminded at 20:00.
        pack.setStartDate(at(12, 0, 0));
        pack.setHour(20);
        int id = 20000000 + (int) PillStore.insertPill(context, pack);
        // The broadcast arrives at 20:00 on the 12th, the pack's first day.
        SystemClock.setCurrentTimeMillis(at(12, 20, 0));
        context.sendBroadcast(new Intent("com.dralavia.periodcalendar.alert_notification").putExtra("id", id));
        idle();

        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        // Day 1 of the 21 pill days, added to the name in parentheses.
        assertEquals("Yaz(" + context.getString(R.string.take_pill_days, 1, 21) + ")",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void hiddenContraceptivesAreNotReminded() throws Exception {
        int id = 20000000 + (int) savePill(8, 0, 0);
        // With contraceptives switched off, the saved pill gets no alarm.
        AppSettings.setContraceptiveEnabled(context, false);
        runService(null, NotificationPillService.class);

        assertNull(alarm(context, id));
    }

    @Test
    public void pillTickedAsTakenTodayIsNotRemindedAgain() throws Exception {
        int id = 20000000 + (int) savePill(8, 0, 0);
        NotePillActivity page = Robolectric.buildActivity(NotePillActivity.class).setup().get();
        // Ticks today's row for the pill as taken.
        row((ListView) page.findViewById(R.id.pill_list), "Yaz").findViewById(R.id.touch_select_area).performClick();
        // Back leaves the screen before the service runs, so the service sees the tick.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        runService(null, NotificationPillService.class);

        // Alarm 10000003 is still set, so the service did run and only the pill's own alarm is
        // missing.
        assertNotNull(alarm(context, 10000003));
        assertNull(alarm(context, id));
    }

    @Test
    public void laterSnoozesTheReminderByThePillsInterval() throws Exception {
        // 22:30, long after the day's 08:00 reminder.
        SystemClock.setCurrentTimeMillis(at(10, 22, 30));
        int id = 20000000 + (int) savePill(8, 10, 1);
        // With the negated row id in the model extra the screen opens a dialog for that pill; its
        // negative button is Later.
        Robolectric.buildActivity(NotePillActivity.class,
                new Intent(context, NotePillActivity.class).putExtra("model", -(id - 20000000))).setup();
        pressLatestDialogButton(DialogInterface.BUTTON_NEGATIVE);
        runService(null, NotificationPillService.class);

        // The snooze counts from the moment Later is pressed, a few clock ticks after 22:30.
        assertEquals(at(10, 22, 40), alarm(context, id).triggerAtTime, 1000);
    }

    @Test
    public void medicineWithAnEmptyOrAnExistingNameIsRefused() {
        savePill(8, 0, 0);
        NotePillActivity page = Robolectric.buildActivity(NotePillActivity.class).setup().get();
        page.findViewById(R.id.add_new_pill).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.other_medicine_layout).performClick();
        // A positive press with no name is refused with a toast.
        pressLatestDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(context.getString(R.string.please_input_pill_name), ShadowToast.getTextOfLatestToast());

        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.name)).setText("Yaz");
        // A second try, using the name already saved, is refused too.
        pressLatestDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(context.getString(R.string.has_exsit, "Yaz"), ShadowToast.getTextOfLatestToast());
        // Only the pill saved first is stored.
        assertEquals(1, PillStore.loadPills(context, 0).size());
    }

    /**
     * Looks only at rows the list has laid out; returns null when no row shows that name.
     */
    private View row(ListView list, String pillName) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.pill_name);
            if (name != null && name.getText().toString().equals(pillName)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void deletedMedicineLeavesTheStore() {
        savePill(8, 0, 0);
        ListView list = (ListView) Robolectric.buildActivity(NotePillActivity.class).setup().get().findViewById(R.id.pill_list);
        // Clicking the row opens a list dialog; item 1 followed by the positive button removes the
        // pill.
        list.performItemClick(row(list, "Yaz"), 1, list.getItemIdAtPosition(1));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        pressLatestDialogButton(DialogInterface.BUTTON_POSITIVE);

        assertEquals(0, PillStore.loadPills(context, 0).size());
    }

    @Test
    public void reminderSwitchedOffInTheReminderListIsNotScheduled() throws Exception {
        int id = 20000000 + (int) savePill(8, 0, 0);
        // setup() lays out the list, so the only pill is child 0.
        ListView list = (ListView) Robolectric.buildActivity(PillReminderActivity.class).setup().get().findViewById(R.id.reminder_list);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.item_checkbox)).performClick();
        runService(null, NotificationPillService.class);

        assertNotNull(alarm(context, 10000003));
        assertNull(alarm(context, id));
    }

    @Test
    public void snoozeIntervalAndRepeatChosenInTheSnoozeScreenAreSaved() {
        long rowId = savePill(8, 0, 0);
        // Opened with the saved row id, so done updates that pill.
        PillSetTimeActivity timePage = Robolectric.buildActivity(PillSetTimeActivity.class,
                new Intent(context, PillSetTimeActivity.class).putExtra("id", rowId)).setup().get();
        timePage.findViewById(R.id.snooze_text).performClick();
        // The snooze row starts SnoozeActivity for a result; its request intent is used to build
        // that screen.
        Intent request = shadowOf(timePage).getNextStartedActivityForResult().intent;
        SnoozeActivity snooze = Robolectric.buildActivity(SnoozeActivity.class, request).setup().get();
        // Five presses from 0 give interval 5, so each press adds 1.
        for (int i = 0; i < 5; i++) {
            snooze.findViewById(R.id.interval_up).performClick();
        }
        snooze.findViewById(R.id.repeat_up).performClick();
        // Back closes the snooze screen and sets its result intent.
        snooze.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Activities built separately are not linked, so the snooze result is handed to the time
        // screen by hand.
        shadowOf(timePage).receiveResult(request, Activity.RESULT_OK, shadowOf(snooze).getResultIntent());
        timePage.findViewById(R.id.done_button).performClick();

        Pill saved = PillStore.getPill(context, rowId, false);
        assertEquals(5, saved.getInterval());
        assertEquals(1, saved.getRepeat());
    }

    /** A ring in for 21 days and out for 7 is reminded on the day it goes in and the day it comes out. */
    @Test
    public void ringIsRemindedOnItsInsertionAndRemovalDaysOnly() throws Exception {
        Pill stored = new Pill();
        stored.setName("NuvaRing");
        stored.setClassify(1);
        stored.setPillType(5);
        stored.setNotificationSwitch(1);
        stored.setStartDate(at(12, 0, 0));
        PillVRing ring = new PillVRing(context, stored);
        ring.setHour(8);
        int id = 20000000 + (int) PillStore.insertPill(context, ring);
        // Days of March (32 is April 1st); in on the 12th, out on April 2nd, in again on the 9th.
        int[] days = {12, 20, 32, 33, 34, 40};
        // 21 days after the 12th is day 33, the removal; 7 more is day 40, the next insertion;
        // days 20, 32 and 34 fall inside a phase and get no alarm.
        boolean[] reminded = {true, false, false, true, false, true};
        for (int i = 0; i < days.length; i++) {
            // At 07:30 the day's 08:00 reminder is still ahead, so a run schedules it only on a
            // day that needs it.
            SystemClock.setCurrentTimeMillis(at(days[i], 7, 30));
            runService(null, NotificationPillService.class);
            // The message names the day that failed.
            assertEquals("March " + days[i], reminded[i], alarm(context, id) != null);
        }
    }

    @Test
    public void dayListTellsWhereThePackStands() {
        PillBirthControl pack = yaz();
        // Started on the 8th, so the 10th is its third pill day: 10 - 8 + 1 = 3.
        pack.setStartDate(at(8, 0, 0));
        PillStore.insertPill(context, pack);
        // The same object is renamed and given another start date before a second insert.
        pack.setName("Diane");
        // 10 - 23 rolls back into the month before, 23 days ahead of the 10th, so the 10th is day
        // 24: past the 21 pill days, on break day 24 - 21 = 3 of 7.
        pack.setStartDate(at(10 - 23, 0, 0));
        PillStore.insertPill(context, pack);
        ListView list = (ListView) Robolectric.buildActivity(NotePillActivity.class).setup().get().findViewById(R.id.pill_list);

        assertEquals(context.getString(R.string.take_pill_days, 3, 21),
                ((TextView) row(list, "Yaz").findViewById(R.id.pill_details)).getText().toString());
        assertEquals(context.getString(R.string.break_days_progress, 3, 7),
                ((TextView) row(list, "Diane").findViewById(R.id.pill_details)).getText().toString());
    }
}
