/*
 * Turns alarm broadcasts, keyed by an integer "id" extra, into widget refreshes or status-bar
 * notifications. onReceive dispatches on the id. Widget ids refresh the widgets or their alarm.
 * Ids 1, 2, 4 and 64 build cycle-alert text and pass it to the static showAlert. Ids above
 * 20000000 up to 30000000 load a pill record and pass it to showPillAlert. The instance fields
 * context and silent are written in onReceive and read by showPillAlert, so onReceive must store
 * the context before any pill alert is built.
 */
package com.dralavia.periodcalendar;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model_compat.AlertSetting;
import com.dralavia.periodcalendar.model_compat.NotificationBundelModel;
import com.dralavia.periodcalendar.pill.Pill;
import com.dralavia.periodcalendar.pill.PillBirthControl;
import com.dralavia.periodcalendar.pill.PillInjection;
import com.dralavia.periodcalendar.pill.PillPatch;
import com.dralavia.periodcalendar.pill.PillVRing;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.PeriodDayCalculator;
import com.dralavia.periodcalendar.util.WidgetUpdater;

import java.math.BigDecimal;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Stored by onReceive so that showPillAlert, an instance method without a context parameter,
	 * can reach resources and system services.
	 */
	private Context context;
	// when set, the take-pill intent carries no notification extras
	private boolean silent = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		Bundle bundle = intent.getExtras();
		// Bundle.getInt returns 0 when the key is absent, so extras without "id" take the first
		// branch.
		int id = bundle.getInt("id");
		Log.e("AlertBroadcastReceiver id", String.valueOf(id));
		// Id 0 refreshes both the widgets and their alarm, while 10000002 and 10000003 each do
		// only one of the two.
		if (id == 0) {
			WidgetUpdater.refreshWidgets(context);
			WidgetUpdater.refreshWidgetAlarm(context);
		} else if (id == 10000002) {
			WidgetUpdater.refreshWidgets(context);
		} else if (id == 10000003) {
			WidgetUpdater.refreshWidgetAlarm(context);
		} else if (id == 1) {
			//经期来临
			NotificationBundelModel notification = (NotificationBundelModel) bundle.getSerializable("notification");
			String summary = notification.getSummary();
			// An empty summary means there is no JSON template, so a built-in string with a fixed
			// count of 2 days is shown instead, and AlertSetting gets false as its second
			// argument.
			if (summary.equals("")) {
				showAlert(context, 1,
						context.getString(R.string.period_is_coming_in_days, 2), new AlertSetting(context, false));
			} else {
				try {
					// The summary holds JSON with "day" and "describe". Every occurrence of the
					// day number in the text is swapped for the live count: describe "Period in 3
					// days" with day 3 and a calculator result of 5 gives "Period in 5 days".
					JSONObject jsonObject = new JSONObject(summary);
					int day = jsonObject.optInt("day", 1);
					showAlert(context, 1,
							jsonObject.optString("describe", "").replace(String.valueOf(day), String.valueOf(new PeriodDayCalculator().getDaysToNextPeriod(context))), new AlertSetting(context, true));
				} catch (JSONException e) {
					// On malformed JSON no notification is shown, but the widget refresh below
					// still runs because it sits outside the try.
					AnalyticsTracker.trackException(context, "AlertBroadcastReceiver", e, true);
					e.printStackTrace();
				}
			}
			WidgetUpdater.refreshWidgets(context);
		} else if (id == 2) {
			//受孕期
			NotificationBundelModel notification2 = (NotificationBundelModel) bundle.getSerializable("notification");
			try {
				// For this alert the JSON template comes from the title field, and "day" defaults
				// to 0 rather than 1.
				String title = notification2.getTitle();
				JSONObject jsonObject2 = new JSONObject(title);
				int day = jsonObject2.optInt("day", 0);
				showAlert(context, 2,
						jsonObject2.optString("describe", "").replace(String.valueOf(day), String.valueOf(new PeriodDayCalculator().getDaysToFertileWindow(context))), new AlertSetting(context, true));
			} catch (JSONException e) {
				AnalyticsTracker.trackException(context, "AlertBroadcastReceiver2", e, true);
				e.printStackTrace();
			}

			WidgetUpdater.refreshWidgets(context);
		} else if (id == 4) {
			//排卵日
			NotificationBundelModel notification3 = (NotificationBundelModel) bundle.getSerializable("notification");
			try {
				String musicPath = notification3.getRingUrl();
				// For this alert the JSON is stored in the ring URL field, and the day is swapped
				// for the days to ovulation.
				JSONObject jsonObject3 = new JSONObject(musicPath);
				int day = jsonObject3.optInt("day", 0);
				showAlert(context, 4,
						jsonObject3.optString("describe", "").replace(String.valueOf(day), String.valueOf(new PeriodDayCalculator().getDaysToOvulation(context))), new AlertSetting(context, true));
			} catch (JSONException e) {
				AnalyticsTracker.trackException(context, "AlertBroadcastReceiver3", e, true);
				e.printStackTrace();
			}
			WidgetUpdater.refreshWidgets(context);
		} else if (id == 64) {
			//经期未输入
			NotificationBundelModel notification4 = (NotificationBundelModel) bundle.getSerializable("notification");
			// This alert reads its JSON from the ring path and shows "describe" as is, with no day
			// substitution.
			String paramJsonString = notification4.getRingPath();
			if (paramJsonString.equals("")) {
				showAlert(context, 64,
						context.getString(R.string.period_input_default_notificaiton_text), new AlertSetting(context, false));
			} else {
				try {
					JSONObject jsonObject4 = new JSONObject(paramJsonString);
					showAlert(context, 64,
							jsonObject4.optString("describe", ""), new AlertSetting(context, true));
				} catch (JSONException e) {
					AnalyticsTracker.trackException(context, "AlertBroadcastReceiver4", e, true);
					e.printStackTrace();
				}

			}
			WidgetUpdater.refreshWidgets(context);
		} else if (id > 20000000
				&& id <= 30000000) {
			//提醒吃药
			int pos = id - 20000000;
			Pill pill = AppSettings.pillStore.getPill(context, pos, true);
			// Only types 3, 7, 5 and 9 produce a notification, but the widget alarm is refreshed
			// for every type.
			switch (pill.getPillType()) {
			case 3:
				Context birthControlContext = this.context;
				PillBirthControl contraceptivePill = new PillBirthControl(birthControlContext, pill);
				String pill_describe = contraceptivePill.getName();
				int consumePillDays = contraceptivePill.getContinuePillDays();
				int noPillDays = contraceptivePill.getBreakDays();
				long start_date = contraceptivePill.getStartDate();
				Log.e("consume_pill_days...no_pill_days", consumePillDays + "..." + noPillDays);
				// Milliseconds since the start date become fractional days, which are rounded
				// half-up to whole days, so 2.5 days gives 3 and 2.4 gives 2.
				double days = (AppSettings.dateUtil.now() - start_date) / (24 * 60 * 60 * 1000d);
				int offset = new BigDecimal(days).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
				// An everyday pill skips the cycle arithmetic and alerts on every call, using the
				// pill's own name as the text.
				if (contraceptivePill.isEverydayPill()) {
					String drugName = pill.getName();
					showPillAlert(pill, contraceptivePill.getDescribe(), "" + drugName,
							contraceptivePill.getAlertSetting());

				} else {
					// The modulo gives the day within the current pill-plus-break cycle. With 21
					// pill days and 7 break days, offset 30 becomes 2, so the text reads day 3 of
					// 21; offset 23 is a break day and alerts only when break-day alerts are on.
					offset = offset % (consumePillDays + noPillDays);
					if (offset < consumePillDays) {
						String format = this.context.getResources().getString(R.string.take_pill_days, offset + 1, consumePillDays);
						String describe = pill_describe + "(" + format + ")";

						showPillAlert(pill, contraceptivePill.getDescribe(), describe, contraceptivePill.getAlertSetting());
					} else if (contraceptivePill.isBreakDaysAlert()) {
						showPillAlert(pill, contraceptivePill.getDescribe(), pill_describe, contraceptivePill.getAlertSetting());
					}
				}
				break;
			case 7:
				Context patchContext = this.context;
				PillPatch patch = new PillPatch(patchContext, pill);
				String pill_describe2 = patch.getName();
				showPillAlert(pill, patch.getDescribe(), pill_describe2, patch.getAlertSetting());
				break;
			case 5:
				Context ringContext = this.context;
				PillVRing ring = new PillVRing(ringContext, pill);
				long start_date2 = ring.getStartDate();
				int continueDays = ring.getContinueDays();
				int restDays = ring.getBreakDays();
				double days2 = (AppSettings.dateUtil.now() - start_date2) / (24 * 60 * 60 * 1000d);
				int offset2 = new BigDecimal(days2).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
				// With 21 ring days and 7 rest days, day 0 of each cycle shows the insert alert.
				// The second test reduces to offset2 == continueDays, so day 21 shows the removal
				// tip. All other days show nothing.
				offset2 = offset2 % (continueDays + restDays);
				if (offset2 == 0) {
					showPillAlert(pill, ring.getDescribe(), pill.getName(), ring.getAlertSetting());
				} else if (offset2 + 1 == continueDays + 1) {
					// Set before the call so the removal notification opens the take-pill screen
					// without extras; showPillAlert clears it again.
					silent = true;
					showPillAlert(pill, ring.getRemoveTip(), pill.getName(), ring.getAlertSetting());
				}
				break;
			case 9:
				Context injectionContext = this.context;
				PillInjection injection = new PillInjection(injectionContext, pill);
				String pill_describe3 = injection.getName();
				showPillAlert(pill, injection.getDescribe(), pill_describe3, injection.getAlertSetting());
				break;
			default:
				break;
			}
			WidgetUpdater.refreshWidgetAlarm(context);
		}
	}

	private void showPillAlert(Pill model, String tip, String pill_describe, AlertSetting alertSetting) {
		// The notification extras carry the pill's row id negated and cast to int, and they are
		// added only when silent is false.
		Intent intent1 = new Intent("com.dralavia.periodcalendar.action.takepill");
		if (!silent) {
			intent1.putExtra("notification", true);
			intent1.putExtra("notification_type", 20000000);
			intent1.putExtra("notification_pill_model", (int) (model.getRowId() * -1));
		}
		String title = "";
		// The title becomes only the ticker text; the visible content title is tip. A type outside
		// the four cases leaves the title as just "!".
		switch (model.getPillType()) {

		case 3:
			AnalyticsTracker.trackSecondaryEvent(context, "通知", "弹出", "避孕药");
			title = context.getString(R.string.contracptive_pill) + " " + context.getString(R.string.alert);

			break;
		case 7:
			AnalyticsTracker.trackSecondaryEvent(context, "通知", "弹出", "避孕贴");
			title = context.getString(R.string.contracptive_patch) + " " + context.getString(R.string.alert);

			break;
		case 5:
			AnalyticsTracker.trackSecondaryEvent(context, "通知", "弹出", "避孕环");
			title = context.getString(R.string.contracptive_vring) + " " + context.getString(R.string.alert);

			break;
		case 9:
			AnalyticsTracker.trackSecondaryEvent(context, "通知", "弹出", "避孕针");
			title = context.getString(R.string.contracptive_injection) + " " + context.getString(R.string.alert);

			break;

		}
		title += "!";

		// The same value serves as both PendingIntent request code and notification id, so each
		// pill has its own notification: row id 5 gives 20000005. A later alert for that pill
		// replaces the earlier one, and FLAG_UPDATE_CURRENT refreshes its extras.
		int rq = (int) (20000000 + model.getRowId());
		PendingIntent pIntent = PendingIntent.getActivity(context, rq, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent snoozeIntent = new Intent();
		snoozeIntent.setAction(SnoozeReceiver.getAction());
		snoozeIntent.putExtra("id", rq);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setAutoCancel(true);
		builder.setSmallIcon(R.drawable.notification_icon);
		builder.setTicker(title);
		// Cleared only after the intent extras are fixed above, so the next pill alert handled by
		// this instance gets its extras again.
		silent = false;
		builder.setContentTitle(tip);
		builder.setContentText(pill_describe);
		builder.setContentIntent(pIntent);
		// Lights are set here whatever alertSetting is, unlike showAlert, which sets them only
		// when alertSetting is present.
		builder.setLights(0xff00ff00, 1000, 1000);
		if (alertSetting != null) {
			if (alertSetting.isRingEnabled() && alertSetting.getRingtoneUri() != null) {
				builder.setSound(alertSetting.getRingtoneUri());
			}
			if (alertSetting.isVibrate()) {
				// Android reads the pattern as alternating off and on times: wait 100 ms, vibrate
				// 10, wait 100, vibrate 1000.
				long[] pattern = {100, 10, 100, 1000};
				builder.setVibrate(pattern);
			}
		}
		manager.notify(rq, builder.getNotification());
	}

	/**
	 * The tap target depends on the alert type, and unknown ids leave pIntent null, so such a
	 * notification has no tap action. The notification id equals the alert type, so a new alert of
	 * one type replaces the previous one of that type.
	 */
	private static void showAlert(Context context, int notificationId, String msg, AlertSetting alertSetting) {
		Intent intent = null;
		PendingIntent pIntent = null;
		int icon = R.drawable.notification_icon;
		switch (notificationId) {
		case 1:
			intent = buildAlertIntent(1, notificationId);
			pIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AnalyticsTracker.trackSecondaryEvent(context, "通知", "弹出", "经期开始");
			break;
		case 64:
			// The period-input screen receives today's year, month and day, converted to
			// milliseconds by dateUtil, so it can open on the current date.
			intent = new Intent("com.dralavia.periodcalendar.action.intputperiod");
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			intent.putExtra("notification", true);
			intent.putExtra("notification_date",
					AppSettings.dateUtil.toMillis(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE)));
			intent.putExtra("notification_type", 64);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			pIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AnalyticsTracker.trackSecondaryEvent(context, "通知", "弹出", "经期未输入");

			break;
		case 4:
			intent = buildAlertIntent(4, notificationId);
			pIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AnalyticsTracker.trackSecondaryEvent(context, "通知", "弹出", "排卵日");
			break;
		case 2:
			intent = buildAlertIntent(2, notificationId);
			pIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AnalyticsTracker.trackSecondaryEvent(context, "通知", "弹出", "受孕期");

			break;
		default:
			break;
		}
		String title = context.getString(R.string.app_name);
		Notification notification = null;
		// Unlike pill alerts, the title and ticker are always the app name, and the message goes
		// in the content text.
		notification = new NotificationCompat.Builder(context).setSmallIcon(icon).setTicker(title)
				.setWhen(System.currentTimeMillis()).setContentTitle(context.getString(R.string.app_name))
				.setContentText(msg).setContentIntent(pIntent).getNotification();
		// Auto-cancel is set on the flags directly, so tapping removes the notification.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		if (alertSetting != null) {
			if (alertSetting.isRingEnabled() && alertSetting.getRingtoneUri() != null) {
				notification.sound = alertSetting.getRingtoneUri();
			}
			if (alertSetting.isVibrate()) {
				long[] pattern = {100, 10, 100, 1000};
				notification.vibrate = pattern;
			}
			// Lights, like sound and vibration, are applied only when an alert setting is given.
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			notification.ledARGB = 0xff00ff00;
			notification.ledOnMS = 1000;
			notification.ledOffMS = 1000;
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(notificationId, notification);
	}

	/**
	 * Shared by alert types 1, 2 and 4, whose callers pass the same value as both type and id.
	 * FLAG_ACTIVITY_NEW_TASK lets the activity start from a broadcast context, which has no task
	 * of its own.
	 */
	private static Intent buildAlertIntent(int notificationType, int notificationId) {
		Intent intent = new Intent("com.dralavia.periodcalendar.action.notification");
		intent.putExtra("notification", true);
		intent.putExtra("notification_type", notificationType);
		intent.putExtra("notification_id", notificationId);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
