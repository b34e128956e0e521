/*
 * Schedules period, fertile-window, ovulation and custom reminders as AlarmManager broadcasts on
 * the com.dralavia.periodcalendar.alert_notification action. Starting the service runs a
 * PeriodNotificationTask on a new thread, and scheduleNotification runs a
 * PeriodNotificationScheduler in the same way. The static helpers receive the service as a
 * parameter and call its private setAlarm. setAlarm arms a reminder only if it falls in the hour
 * after the latest scheduleHourlyCheck. Each reminder kind has its own request code (1, 2, 4 and
 * 64), and cancelAlarms relies on these codes.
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

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.model_compat.NotificationBundelModel;
import com.dralavia.periodcalendar.model_compat.NotificationModel;
import com.dralavia.periodcalendar.util.CrashReporter;
import com.dralavia.periodcalendar.util.PeriodDayCalculator;

import java.io.PrintStream;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationPeriodService extends Service {
    Handler handler = new NotificationPeriodHandler(this);
    /**
     * Set by scheduleHourlyCheck. While it is still 0, the allowed window lies at the very start
     * of epoch time, so setAlarm arms nothing.
     */
    long lastAlarmTime;

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override // android.app.Service
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.e("NotificationPeriodService", "start");
        startCheck();
    }

    private synchronized void startCheck() {
        Thread thread = new Thread(new PeriodNotificationTask(this));
        thread.start();
    }

    /**
     * Each call spawns its own thread, and the lock covers only the thread launch.
     */
    public final synchronized void scheduleNotification(NotificationModel notificationModel) {
        Thread thread = new Thread(new PeriodNotificationScheduler(this, notificationModel));
        thread.start();
    }

    // type: 1 = period, 2 = fertility, 4 = ovulation; setting is a JSON object with day, hour and minute
    static void scheduleDateNotification(NotificationPeriodService service, Context context, String setting, int type,
            NotificationModel model) {
        System.out.println("==parseDateType124==" + setting);
        if (!setting.equals("")) {
            int day;
            int hour;
            int minute;
            try {
                // Missing keys default to 0. Malformed JSON is logged, and no alarm is set.
                JSONObject json = new JSONObject(setting);
                day = json.optInt("day", 0);
                hour = json.optInt("hour", 0);
                minute = json.optInt("minute", 0);
            } catch (JSONException e) {
                CrashReporter.getInstance(service).logException(e, true);
                e.printStackTrace();
                return;
            }
            // countdown stays -1 for any type other than 1, 2 or 4, and -1 skips scheduling below.
            PeriodDayCalculator calculator = new PeriodDayCalculator();
            int countdown = -1;
            switch (type) {
                case 1:
                    countdown = calculator.getDaysToNextPeriod(context);
                    break;
                case 2:
                    countdown = calculator.getDaysToFertileWindow(context);
                    break;
                case 4:
                    countdown = calculator.getDaysToOvulation(context);
                    break;
                default:
                    break;
            }
            System.out.println("==countdown==" + countdown);
            // The reminder lands countdown - day days from today, so a lead larger than the
            // countdown would fall in the past and is skipped. Example: countdown 5 and day 2 give
            // an alarm three days from now at hour:minute.
            if (countdown != -1 && day <= countdown) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.add(Calendar.DAY_OF_YEAR, countdown - day);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                // Seconds and milliseconds are zeroed so the trigger falls exactly on the minute.
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                PrintStream out = System.out;
                int uid = model.getAlarmId();
                // The Locale.CHINA formatting only affects this log line, not the alarm.
                out.println("==uid==" + uid + "==parseDateType124==model==" + type + "==day==" + day + "==countdown=="
                        + countdown + "==notification_time=="
                        + DateUtil.formatDateTime(context, calendar.getTimeInMillis(), Locale.CHINA));
                // Passing type as the id gives each reminder kind its own PendingIntent, so
                // scheduling a kind again replaces its earlier alarm.
                service.setAlarm(calendar.getTimeInMillis(), type, model);
            }
        } else {
            switch (type) {
                case 1: {
                    // no setting saved: remind two days ahead at noon
                    int countdown = new PeriodDayCalculator().getDaysToNextPeriod(context);
                    // The fixed two-day lead needs a countdown of at least two days. Other types
                    // without a setting get no reminder.
                    if (countdown != -1 && 2 <= countdown) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        calendar.add(Calendar.DAY_OF_YEAR, countdown - 2);
                        calendar.set(Calendar.HOUR_OF_DAY, 12);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        PrintStream out = System.out;
                        int uid = model.getAlarmId();
                        out.println("==uid==" + uid + "==parseDateType124==model==1==day==2==countdown==" + countdown
                                + "==notification_time==" + DateUtil.formatDateTime(context,
                                calendar.getTimeInMillis(), Locale.CHINA));
                        service.setAlarm(calendar.getTimeInMillis(), type, model);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    static void scheduleCustomNotification(NotificationPeriodService service, long triggerTime,
            NotificationModel model) {
        // All custom reminders share request code 64, so only the latest custom time stays armed.
        service.setAlarm(triggerTime, 64, model);
    }

    private void setAlarm(long triggerTime, int id, NotificationModel model) {
        // Only trigger times in [lastAlarmTime, lastAlarmTime + 1 hour) are armed, and other times
        // are dropped here. Example: a lastAlarmTime of 10:00 arms 10:59 but not 11:00.
        if (triggerTime >= this.lastAlarmTime && triggerTime < this.lastAlarmTime + 3600000) {
            // The model's values are copied into a NotificationBundelModel, which travels as the
            // serializable "notification" extra.
            NotificationBundelModel bundel = new NotificationBundelModel();
            bundel.setTitle(model.getNote());
            bundel.setMode(model.getDaysRemaining());
            bundel.setRingUrl(model.getTip());
            bundel.setRingPath(model.getSummary());
            bundel.setPeriods(model.getPeriods());
            bundel.setSummary(model.getMessage());
            bundel.setLeadDays(model.getAlarmId());
            AlarmManager am = (AlarmManager) getSystemService("alarm");
            Intent intent = new Intent();
            intent.setAction("com.dralavia.periodcalendar.alert_notification");
            Bundle bundle = new Bundle();
            bundle.putInt("id", id);
            bundle.putSerializable("notification", bundel);
            intent.putExtras(bundle);
            // Type 0 is RTC_WAKEUP, a wall-clock alarm that wakes the device. Flag 134217728 is
            // FLAG_UPDATE_CURRENT, which reuses a matching PendingIntent with the new extras.
            am.set(0, triggerTime, PendingIntent.getBroadcast(this, id, intent, 134217728));
        }
    }

    /**
     * Cancels the four request codes that setAlarm uses; the hourly check alarm, 10000002, is left
     * alone.
     */
    static void cancelAlarms(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService("alarm");
        cancelAlarm(context, am, 1);
        cancelAlarm(context, am, 2);
        cancelAlarm(context, am, 4);
        cancelAlarm(context, am, 64);
    }

    private static void cancelAlarm(Context context, AlarmManager manager, int id) {
        Intent intent = new Intent();
        intent.setAction("com.dralavia.periodcalendar.alert_notification");
        intent.putExtra("id", id);
        // Cancellation matches on action and request code and ignores extras, so putExtra here
        // still matches the Bundle used when the alarm was set.
        manager.cancel(PendingIntent.getBroadcast(context, id, intent, 134217728));
    }

    // restarts the hourly check; alarms are only set for the hour following this moment
    static void scheduleHourlyCheck(NotificationPeriodService service, Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService("alarm");
        Intent intent = new Intent();
        intent.setAction("com.dralavia.periodcalendar.alert_notification");
        Bundle bundle = new Bundle();
        bundle.putInt("id", 10000002);
        intent.putExtras(bundle);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 10000002, intent, 134217728);
        // Any earlier repeating check is dropped before the new one is armed.
        am.cancel(broadcast);
        long currentTimeMillis = System.currentTimeMillis();
        // The first check fires one hour from now and then every hour. lastAlarmTime is set on the
        // service passed in, not on the context.
        am.setRepeating(0, currentTimeMillis + 3600000L, 3600000L, broadcast);
        service.lastAlarmTime = currentTimeMillis;
    }

    // converts settings stored as "day#hour:minute" into JSON and clears types left without a setting
    static void migrateOldSettings(NotificationPeriodService service, Context context, NotificationModel model) {
        String periodTime = model.getTitle();
        int types = model.getAlarmType();
        // Each non-empty old value is rewritten as JSON into the message, note or tip field by
        // saveNotifyDescribe.
        if (!periodTime.equals("")) {
            service.saveNotifyDescribe(context, periodTime, 1, model);
        }
        String fertilityTime = model.getRingPath();
        if (!fertilityTime.equals("")) {
            service.saveNotifyDescribe(context, fertilityTime, 2, model);
        } else if (model.getNote().equals("") && (types & 2) == 2) {
            types &= ~2;
        }
        String ovulationTime = model.getRingUrl();
        if (!ovulationTime.equals("")) {
            service.saveNotifyDescribe(context, ovulationTime, 4, model);
        } else if (model.getTip().equals("") && (types & 4) == 4) {
            types &= ~4;
        }
        model.setAlarmType(types);
    }

    final void saveNotifyDescribe(Context context, String setting, int type, NotificationModel model) {
        try {
            // Parses "day#hour:minute", so "3#20:30" gives days 3, hours 20 and minutes 30. A
            // value without '#' or ':', or with non-numeric parts, throws here and is logged by
            // the outer catch, which leaves the model unchanged.
            int days = Integer.parseInt(setting.substring(0, setting.indexOf("#")));
            String notifytime = setting.substring(setting.indexOf("#") + 1);
            int hours = Integer.parseInt(notifytime.substring(0, notifytime.indexOf(":")));
            int minutes = Integer.parseInt(notifytime.substring(notifytime.indexOf(":") + 1));
            try {
                JSONObject json = new JSONObject();
                json.put("hour", hours);
                json.put("minute", minutes);
                json.put("day", days);
                // A type other than 1, 2 or 4 builds the JSON but stores it nowhere.
                switch (type) {
                    case 1:
                        // The describe text comes from a localized string with the day count
                        // filled in.
                        json.put("describe", context.getString(R.string.period_is_coming_in_day, Integer.valueOf(days)));
                        model.setMessage(json.toString());
                        break;
                    case 2:
                        json.put("describe", context.getString(R.string.fertility_is_coming_in_day, Integer.valueOf(days)));
                        model.setNote(json.toString());
                        break;
                    case 4:
                        json.put("describe", context.getString(R.string.ovulation_is_coming_in_day, Integer.valueOf(days)));
                        model.setTip(json.toString());
                        break;
                }
            } catch (JSONException e) {
                CrashReporter.getInstance(this).logException(e, true);
                e.printStackTrace();
            }
        } catch (Exception e1) {
            CrashReporter.getInstance(this).logException(e1, true);
            e1.printStackTrace();
        }
    }
}
