package com.dralavia.periodcalendar.pill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.AdActivity;
import com.dralavia.periodcalendar.core.AppConfig;
import com.dralavia.periodcalendar.core.PillStore;
import com.dralavia.periodcalendar.pill.notification.PillSetDaysActivity;
import com.dralavia.periodcalendar.pill.notification.PillSetTimeActivity;
import com.dralavia.periodcalendar.service.NotificationPillService;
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
    private final Context context = RuntimeEnvironment.getApplication();

    public static long at(int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2026, Calendar.MARCH, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs a service the way the queue starts it, until its worker threads are done. */
    public static void runService(Intent intent, Class<? extends Service> type) throws InterruptedException {
        AppConfig.getInstance().serviceRunning = false;
        ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create().startCommand(0, 1);
        for (int i = 0; i < 500 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** The alarm set for a broadcast with that id, or null. */
    public static ShadowAlarmManager.ScheduledAlarm alarm(Context context, int id) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1) == id) {
                return alarm;
            }
        }
        return null;
    }

    public static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Before
    public void setUp() {
        SystemClock.setCurrentTimeMillis(at(10, 7, 30));
    }

    @Test
    public void dailyPillAddedAtEightIsScheduledForTheNextEight() throws Exception {
        NotePillActivity page = Robolectric.buildActivity(NotePillActivity.class).setup().get();
        page.findViewById(R.id.add_new_pill).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.contraceptive_medicine_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pill_layout).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.name)).setText("Yaz");
        click(DialogInterface.BUTTON_POSITIVE);

        Intent days = shadowOf(page).getNextStartedActivity();
        PillSetDaysActivity daysPage = Robolectric.buildActivity(PillSetDaysActivity.class, days).setup().get();
        daysPage.findViewById(R.id.next_button).performClick();
        click(DialogInterface.BUTTON_POSITIVE); // no first day: one pill every day
        daysPage.findViewById(R.id.next_button).performClick();

        PillSetTimeActivity timePage = Robolectric.buildActivity(PillSetTimeActivity.class,
                shadowOf(daysPage).getNextStartedActivity()).setup().get();
        timePage.findViewById(R.id.time_text).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(8, 0);
        click(DialogInterface.BUTTON_POSITIVE);
        timePage.findViewById(R.id.done_button).performClick();
        runService(null, NotificationPillService.class);

        ShadowAlarmManager.ScheduledAlarm alarm = alarm(context, 20000000 + (int) days.getLongExtra("id", 0));
        assertNotNull(alarm);
        assertEquals(at(10, 8, 0), alarm.triggerAtTime);
    }

    /** A birth control pill taken every day at hour:00, its reminder on. */
    private long savePill(int hour, int snoozeInterval, int snoozeRepeat) {
        Pill stored = new Pill();
        stored.setName("Yaz");
        stored.setClassify(1);
        stored.setPillType(3);
        stored.setNotificationSwitch(1);
        PillBirthControl pill = new PillBirthControl(context, stored);
        pill.setEverydayPill(true);
        pill.setHour(hour);
        pill.setMinute(0);
        pill.setInterval(snoozeInterval);
        pill.setRepeat(snoozeRepeat);
        return PillStore.insertPill(context, pill);
    }

    @Test
    public void reminderBroadcastPostsANotificationNamingThePillThatOpensTheApp() {
        int id = 20000000 + (int) savePill(8, 0, 0);
        context.sendBroadcast(new Intent("com.dralavia.periodcalendar.alert_notification").putExtra("id", id));
        idle();

        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        assertEquals("Yaz", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(-(id - 20000000), tap.getIntExtra("notification_pill_model", 0));
        assertEquals(AdActivity.class.getName(), context.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
    }

    @Test
    public void pillTickedAsTakenTodayIsNotRemindedAgain() throws Exception {
        int id = 20000000 + (int) savePill(8, 0, 0);
        NotePillActivity page = Robolectric.buildActivity(NotePillActivity.class).setup().get();
        ListView list = (ListView) page.findViewById(R.id.pill_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.pill_name);
            if (name != null && name.getText().toString().equals("Yaz")) {
                list.getChildAt(i).findViewById(R.id.touch_select_area).performClick();
            }
        }
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        runService(null, NotificationPillService.class);

        assertNotNull(alarm(context, 10000003));
        assertNull(alarm(context, id));
    }

    @Test
    public void laterSnoozesTheReminderByThePillsInterval() throws Exception {
        SystemClock.setCurrentTimeMillis(at(10, 22, 30));
        int id = 20000000 + (int) savePill(8, 10, 1);
        Robolectric.buildActivity(NotePillActivity.class,
                new Intent(context, NotePillActivity.class).putExtra("model", -(id - 20000000))).setup();
        click(DialogInterface.BUTTON_NEGATIVE);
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
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(context.getString(R.string.please_input_pill_name), ShadowToast.getTextOfLatestToast());

        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.name)).setText("Yaz");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(context.getString(R.string.has_exsit, "Yaz"), ShadowToast.getTextOfLatestToast());
        assertEquals(1, PillStore.loadPills(context, 0).size());
    }
}
