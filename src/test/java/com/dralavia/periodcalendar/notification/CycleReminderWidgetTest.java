/*
 * Drives the cycle reminder screen, the notification service, the boot receiver and the period
 * widget under Robolectric, borrowing the clock, looper, service and alarm helpers from the pill
 * reminder tests. Each test starts from one stored period on the 1st, a 28-day cycle and the clock
 * at 08:30 on the 10th, so the next period is due on the 29th. Reminder tests set the reminder
 * through the screen's dialog, run the service, then read the alarm it scheduled or fire its
 * intent by hand. Widget tests create a widget, run the update service it starts and read the
 * countdown view.
 */
package com.dralavia.periodcalendar.notification;

import static com.dralavia.periodcalendar.pill.PillsReminderTest.alarm;
import static com.dralavia.periodcalendar.pill.PillsReminderTest.at;
import static com.dralavia.periodcalendar.setting.SettingsScreensTest.pressLatestDialogButton;
import static com.dralavia.periodcalendar.pill.PillsReminderTest.idle;
import static com.dralavia.periodcalendar.pill.PillsReminderTest.runService;
import static com.dralavia.periodcalendar.pill.PillsReminderTest.savePill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.AdActivity;
import com.dralavia.periodcalendar.AlertBroadcastReceiver;
import com.dralavia.periodcalendar.core.AppConfig;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.service.PendingIntentQueue;
import com.dralavia.periodcalendar.service.NotificationPeriodService;
import com.dralavia.periodcalendar.service.WidgetService;
import com.dralavia.periodcalendar.view.PCWidgetProviderPeriod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** Cycle reminders and the period widget, from a period saved on March 1st with 28-day cycles. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dralavia.periodcalendar")
public class CycleReminderWidgetTest {
    /**
     * The one application object behind every screen, service and system service these tests
     * touch.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The clock is set first, so anything computed from today during setup sees the 10th.
        SystemClock.setCurrentTimeMillis(at(10, 8, 30));
        // periods is a static list, so it is emptied before inserting; otherwise periods left by
        // an earlier test in the same process would move the next period.
        AppSettings.periods.clear();
        AppSettings.setCycleLength(context, 28);
        // One period starting at midnight on the 1st; with a 28-day cycle the next one is due on
        // the 29th.
        DateUtil.insertPeriod(context, new PeriodCompat(at(1, 0, 0), 0, 0, 0, false));
    }

    /** "3 days before at 09:00" set in the cycle reminder screen; the service runs on March 26th. */
    private ShadowAlarmManager.ScheduledAlarm periodReminder() throws Exception {
        // setup() takes the activity through create, start and resume, so the settings list exists
        // before it is clicked.
        CycleReminderActivity page = Robolectric.buildActivity(CycleReminderActivity.class).setup().get();
        ListView list = (ListView) page.findViewById(R.id.setting_list);
        // Position 0 opens the dialog holding the days field and the time picker.
        list.performItemClick(null, 0, 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.days_edit)).setText("3");
        TimePicker time = (TimePicker) ShadowDialog.getLatestDialog().findViewById(R.id.time_picker);
        time.setCurrentHour(9);
        time.setCurrentMinute(0);
        // Only stores the choice; no alarm exists until the service runs.
        pressLatestDialogButton(DialogInterface.BUTTON_POSITIVE);
        // 08:30 on the 26th is half an hour before the reminder, so the 09:00 alarm (29th minus 3
        // days) still lies in the future.
        SystemClock.setCurrentTimeMillis(at(26, 8, 30));
        runService(null, NotificationPeriodService.class);
        return alarm(context, 1);
    }

    @Test
    public void periodReminderIsSetThreeDaysBeforeTheNextPeriodAtNine() throws Exception {
        // 29 - 3 = 26, at the 09:00 picked in the dialog.
        assertEquals(at(26, 9, 0), periodReminder().triggerAtTime);
    }

    @Test
    public void aReminderSwitchedOnButLeftUnsetShowsOffAgain() {
        ListView list = (ListView) Robolectric.buildActivity(CycleReminderActivity.class).setup().get()
                .findViewById(R.id.setting_list);
        // Robolectric lays out no list rows by itself; populateItems creates the children so
        // getChildAt returns row 1.
        shadowOf(list).populateItems();
        list.getChildAt(1).findViewById(R.id.item_checkbox).performClick();
        pressLatestDialogButton(DialogInterface.BUTTON_NEGATIVE);
        // Runs what the cancel posted to the main looper before the rows are rebuilt and read.
        idle();
        shadowOf(list).populateItems();
        assertEquals(false, ((CheckBox) list.getChildAt(1).findViewById(R.id.item_checkbox)).isChecked());
        // Besides the checkbox, bit 2 of the stored alarmType must be clear after the cancel.
        assertEquals(0, AppSettings.alarmType(context) & 2);
    }

    @Test
    public void periodReminderBroadcastPostsThePeriodNotification() throws Exception {
        // Sends the intent saved in the alarm's PendingIntent, as the alarm would when it fires,
        // with the extras the service scheduled.
        context.sendBroadcast(shadowOf(periodReminder().operation).getSavedIntent());
        idle();

        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        // The text names the 3 days left from the 26th to the 29th.
        assertEquals(context.getString(R.string.period_is_coming_in_day, 3),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Resolving through the package manager checks the tap reaches AdActivity as the manifest
        // declares it.
        assertEquals(AdActivity.class.getName(), context.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
    }

    /** A restart drops every alarm; the system's boot broadcast sets the reminders and widget alarms again. */
    @Test
    public void remindersAndWidgetAlarmsAreSetAgainAfterARestart() throws Exception {
        // Pill alarms carry 20000000 plus the pill's row id.
        int pill = 20000000 + (int) savePill(9, 0, 0);
        // Kept to compare with the alarm set again after the boot.
        long periodAt = periodReminder().triggerAtTime;
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            alarms.cancel(alarm.operation);
        }
        // Drains the started-services queue, so the loop after the boot runs only services the
        // boot started.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
        }
        // Resets the shared pending-intent queue and running flag, so state from the runs above
        // does not carry into the boot.
        PendingIntentQueue.getInstance().pendingIntents.clear();
        AppConfig.getInstance().serviceRunning = false;

        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).putExtra("android.intent.extra.user_handle", 0);
        // The lookup must find AlertBroadcastReceiver first for this action, or the boot would not
        // reach it.
        assertEquals(AlertBroadcastReceiver.class.getName(),
                context.getPackageManager().queryBroadcastReceivers(boot, 0).get(0).activityInfo.name);
        context.sendBroadcast(boot);
        idle();
        // Runs each started service by its class name; services those runs start are picked up
        // too, because the loop reads the queue until it is empty.
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            runService(service, Class.forName(service.getComponent().getClassName()).asSubclass(Service.class));
        }
        // The period reminder comes back at the same 09:00 on the 26th.
        assertEquals(periodAt, alarm(context, 1).triggerAtTime);
        assertNotNull(alarm(context, pill));
        assertNotNull(alarm(context, 10000002));
        assertNotNull(alarm(context, 10000003));
    }

    private String periodWidgetText() throws Exception {
        // Creating the widget triggers the provider's update, which queues a service start.
        int widget = shadowOf(AppWidgetManager.getInstance(context)).createWidget(PCWidgetProviderPeriod.class, R.layout.widget_period);
        // The first started service is the update; running it as WidgetService redraws the
        // widget's views.
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        runService(update, WidgetService.class);
        return ((TextView) shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widget)
                .findViewById(R.id.widget_period_countdown)).getText().toString();
    }

    @Test
    public void periodWidgetShowsTheDaysToTheNextPeriod() throws Exception {
        // From the 10th to the next period on the 29th: 29 - 10 = 19.
        assertEquals("19", periodWidgetText());
    }

    @Test
    public void periodWidgetShowsDashesWhenTheCountdownIsHidden() throws Exception {
        // With pregnancy mode on, the countdown shows dashes instead of a number.
        AppSettings.setPregnancyMode(context, true);
        assertEquals("--", periodWidgetText());
    }
}
