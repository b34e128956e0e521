/*
 * Schedules pill reminders as AlarmManager broadcasts on the alert_notification action. Starting
 * the service runs a PillNotificationLoader on a new thread, and scheduleNotification runs a
 * PillNotificationScheduler in the same way. The static helpers take the service as a parameter,
 * decide for each method kind whether today is a reminder day, and then call scheduleRepeat.
 * scheduleRepeat picks the pill's next reminder time today and arms it under request code 20000000
 * + row id. setAlarm arms only times in the hour after the lastAlarmTime recorded by
 * scheduleHourlyCheck.
 */
package com.dralavia.periodcalendar.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.model_compat.NotificationModel;
import com.dralavia.periodcalendar.pill.Pill;
import com.dralavia.periodcalendar.pill.PillAlarmStore;
import com.dralavia.periodcalendar.pill.PillBirthControl;
import com.dralavia.periodcalendar.pill.PillInjection;
import com.dralavia.periodcalendar.pill.PillPatch;
import com.dralavia.periodcalendar.pill.PillVRing;

import java.io.PrintStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class NotificationPillService extends Service {
    Handler handler = new NotificationPillHandler(this);
    long lastAlarmTime;

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override // android.app.Service
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.e("NotificationPillService", "start");
        startCheck();
    }

    private synchronized void startCheck() {
        Thread thread = new Thread(new PillNotificationLoader(this));
        thread.start();
    }

    public final synchronized void scheduleNotification(NotificationModel notificationModel) {
        Thread thread = new Thread(new PillNotificationScheduler(this, notificationModel));
        thread.start();
    }

    /**
     * Matches names exactly against the pill list in the cell's note and stops at the first hit.
     * An empty list gives false.
     */
    static boolean hasTakenPill(Cell cell, Pill pill) {
        boolean taken = false;
        ArrayList<String> takenPills = cell.getNote().getPillList();
        for (int i = 0; i < takenPills.size(); i++) {
            if (takenPills.get(i).equals(pill.getName())) {
                taken = true;
                break;
            }
        }
        System.out.println("==haveEatPill==" + taken);
        return taken;
    }

    static void scheduleBirthControl(NotificationPillService service, Context context, Pill pill,
            NotificationModel model) {
        // No day test is made for birth-control pills, so each call goes straight to
        // scheduleRepeat.
        PillBirthControl control = new PillBirthControl(context, pill);
        service.scheduleRepeat(context, (int) pill.getRowId(), control.getHour(), control.getMinute(),
                control.getInterval(), control.getRepeat(), model);
    }

    // reminds on the days that are a multiple of the injection interval in weeks
    static void scheduleInjection(NotificationPillService service, Context context, Pill pill,
            NotificationModel model) {
        PillInjection injection = new PillInjection(context, pill);
        // Counts whole days since the start date at 86,400,000 ms per day, rounded half up, so
        // 83.6 days counts as 84.
        double days = (DateUtil.getTodayMillis() - injection.getStartDate()) / 8.64E07;
        // Example: a 12-week interval gives a cycle of 84 days, so days 0, 84, 168 and so on
        // qualify.
        if (new BigDecimal(days).setScale(0, 4).intValue() % (injection.getIntervalWeeks() * 7) == 0) {
            service.scheduleRepeat(context, (int) pill.getRowId(), injection.getHour(), injection.getMinute(),
                    injection.getInterval(), injection.getRepeat(), model);
        }
    }

    // three weekly patches followed by the break days
    static void schedulePatch(NotificationPillService service, Context context, Pill pill, NotificationModel model) {
        PillPatch patch = new PillPatch(context, pill);
        double days = (DateUtil.getTodayMillis() - patch.getStartDate()) / 8.64E07;
        // Gives the position in a cycle of 21 patch days plus the break days. Example: with 7
        // break days the cycle is 28 days, days 0, 7 and 14 qualify, and days 21 to 27 do not.
        int dayOfCycle = new BigDecimal(days).setScale(0, 4).intValue() % (patch.getBreakDays() + 21);
        if (dayOfCycle < 21 && dayOfCycle % 7 == 0) {
            service.scheduleRepeat(context, (int) pill.getRowId(), patch.getHour(), patch.getMinute(),
                    patch.getInterval(), patch.getRepeat(), model);
        }
    }

    // reminds on the day of insertion and the day of removal
    static void scheduleVRing(NotificationPillService service, Context context, Pill pill, NotificationModel model) {
        PillVRing ring = new PillVRing(context, pill);
        int useDays = ring.getContinueDays();
        int breakDays = ring.getBreakDays();
        double days = (DateUtil.getTodayMillis() - ring.getStartDate()) / 8.64E07;
        // Gives the position in a cycle of use days plus break days, where 0 is the insertion day.
        int dayOfCycle = new BigDecimal(days).setScale(0, 4).intValue() % (breakDays + useDays);
        if (dayOfCycle != 0) {
            dayOfCycle++;
            // After both increments this compares dayOfCycle + 1 with useDays + 1, so it passes
            // only on day useDays, the removal day. Example: 21 use days and 7 break days schedule
            // on days 0 and 21 of each 28-day cycle.
            if (dayOfCycle != ++useDays) {
                return;
            }
        }
        service.scheduleRepeat(context, (int) pill.getRowId(), ring.getHour(), ring.getMinute(), ring.getInterval(),
                ring.getRepeat(), model);
    }

    final void scheduleRepeat(Context context, int pillId, int hour, int minute, int interval, int repeat, NotificationModel model) {
        System.out.println("==parseRepeatNotification==");
        long notification_time = 0;
        // Pill request codes are the row id plus 20000000, and cancelAlarms uses the same formula.
        int id = pillId + 20000000;
        // Starts from today at the pill's hour and minute, with seconds and milliseconds zeroed.
        Calendar notify_calendar = Calendar.getInstance();
        notify_calendar.setTimeInMillis(System.currentTimeMillis());
        notify_calendar.set(Calendar.HOUR_OF_DAY, hour);
        notify_calendar.set(Calendar.MINUTE, minute);
        notify_calendar.set(Calendar.SECOND, 0);
        notify_calendar.set(Calendar.MILLISECOND, 0);
        notification_time = notify_calendar.getTimeInMillis();
        // When both interval and repeat are set, up to repeat + 1 times are tried: the base time,
        // then one more every interval minutes. The first time at or after now is armed, and the
        // method returns.
        if (interval != 0 && repeat != 0) {
            int i = 0;
            // repeated reminders stop at night, between 22:00 and 7:00
            while (i < repeat + 1) {
                // The base time (i = 0) is always tried. A later try outside 07:00 to 21:59 ends
                // the method without arming anything.
                if (i <= 0 || (notify_calendar.get(Calendar.HOUR_OF_DAY) < 22 && notify_calendar.get(Calendar.HOUR_OF_DAY) >= 7)) {
                    notification_time = notify_calendar.getTimeInMillis();
                    // Example: 8:00 with interval 30 and repeat 2, at 8:40, tries 8:00 and 8:30,
                    // finds both past, and arms 9:00.
                    if (notification_time >= System.currentTimeMillis()) {
                        PrintStream printStream = System.out;
                        StringBuilder sb = new StringBuilder();
                        sb.append("==uid==");
                        sb.append(model.getAlarmId());
                        sb.append("==parseRepeatNotification==id==");
                        sb.append(id);
                        sb.append("==interval==");
                        sb.append(interval);
                        sb.append("==repeat==");
                        sb.append(repeat);
                        sb.append("==notification_time==");
                        sb.append(DateUtil.formatDateTime(context, notification_time, Locale.CHINA));
                        printStream.println(sb.toString());
                        setAlarm(notification_time, id);
                        return;
                    } else {
                        // notification_time keeps the last time checked rather than the advanced
                        // calendar, and the fallback below compares that value with now.
                        notify_calendar.add(Calendar.MINUTE, interval);
                        i++;
                    }
                } else {
                    return;
                }
            }
        } else {
            // Without repeats, the base time goes to setAlarm as it is, whether or not it has
            // passed.
            PrintStream printStream2 = System.out;
            StringBuilder sb2 = new StringBuilder();
            sb2.append("==uid==");
            sb2.append(model.getAlarmId());
            sb2.append("==parseRepeatNotification==id==");
            sb2.append(id);
            sb2.append("==interval==");
            sb2.append(interval);
            sb2.append("==repeat==");
            sb2.append(repeat);
            sb2.append("==notification_time==");
            sb2.append(DateUtil.formatDateTime(context, notification_time, Locale.CHINA));
            printStream2.println(sb2.toString());
            setAlarm(notification_time, id);
        }
        // Reached after the no-repeat branch, or after every try in the loop was past. If the time
        // last considered has passed and PillAlarmStore holds a time for this id, that stored time
        // is armed instead.
        if (System.currentTimeMillis() > notification_time) {
            PillAlarmStore alarmstore = new PillAlarmStore(context);
            if (alarmstore.hasAlarm(id)) {
                PrintStream printStream3 = System.out;
                StringBuilder sb3 = new StringBuilder();
                sb3.append("==uid==");
                sb3.append(model.getAlarmId());
                sb3.append("==parseRepeatNotification==id==");
                sb3.append(id);
                sb3.append("==interval==");
                sb3.append(interval);
                sb3.append("==repeat==");
                sb3.append(repeat);
                sb3.append("==notification_time==");
                sb3.append(DateUtil.formatDateTime(context, alarmstore.getAlarmTime(id), Locale.CHINA));
                printStream3.println(sb3.toString());
                setAlarm(alarmstore.getAlarmTime(id), id);
            }
        }
    }

    private void setAlarm(long triggerTime, int id) {
        // Uses the same one-hour window as the period reminders: a time is armed only when it lies
        // in [lastAlarmTime, lastAlarmTime + 1 hour).
        if (triggerTime >= this.lastAlarmTime && triggerTime < this.lastAlarmTime + 3600000) {
            AlarmManager am = (AlarmManager) getSystemService("alarm");
            Intent intent = new Intent();
            intent.setAction("com.dralavia.periodcalendar.alert_notification");
            Bundle bundle = new Bundle();
            bundle.putInt("id", id);
            intent.putExtras(bundle);
            // Only the id extra is sent. A later set with the same id replaces the earlier alarm.
            am.set(0, triggerTime, PendingIntent.getBroadcast(this, id, intent, 134217728));
        }
    }

    /**
     * Cancels request code 0 and each listed pill's code; with a null pill list only code 0 is
     * cancelled. Matching ignores extras, so putExtra here still matches the Bundle used by
     * setAlarm.
     */
    static void cancelAlarms(Context context, NotificationModel model) {
        AlarmManager am = (AlarmManager) context.getSystemService("alarm");
        Intent intent = new Intent();
        intent.setAction("com.dralavia.periodcalendar.alert_notification");
        intent.putExtra("id", 0);
        am.cancel(PendingIntent.getBroadcast(context, 0, intent, 134217728));
        ArrayList<Pill> pills = model.getPills();
        if (pills != null) {
            for (int i = 0; i < pills.size(); i++) {
                int id = (int) pills.get(i).getRowId() + 20000000;
                Intent pillIntent = new Intent();
                pillIntent.setAction("com.dralavia.periodcalendar.alert_notification");
                pillIntent.putExtra("id", id);
                am.cancel(PendingIntent.getBroadcast(context, id, pillIntent, 134217728));
            }
            return;
        }
    }

    // restarts the hourly check; alarms are only set for the hour following this moment
    static void scheduleHourlyCheck(NotificationPillService service, Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService("alarm");
        Intent intent = new Intent();
        intent.setAction("com.dralavia.periodcalendar.alert_notification");
        Bundle bundle = new Bundle();
        bundle.putInt("id", 10000003);
        intent.putExtras(bundle);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 10000003, intent, 134217728);
        // The earlier check is dropped first. The new repeating alarm fires an hour from now and
        // then every hour, and lastAlarmTime becomes now, which opens setAlarm's window for this
        // hour.
        am.cancel(broadcast);
        long currentTimeMillis = System.currentTimeMillis();
        am.setRepeating(0, currentTimeMillis + 3600000L, 3600000L, broadcast);
        service.lastAlarmTime = currentTimeMillis;
    }
}
