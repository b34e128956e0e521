/*
 * Lists four cycle reminders, each with a switch backed by one bit of AppSettings.alarmType and a
 * JSON setting kept under its own AppSettings key. Turning a row on flips its bit, but a reminder
 * with no stored setting opens the edit dialog instead. In that case only OK in the dialog stores
 * the JSON and sets the bit. The edited row's index and the dialog's views are kept in fields
 * between opening the dialog and handling OK, and each change ends in refresh, which rebuilds the
 * rows from what is stored.
 */
package com.dralavia.periodcalendar.notification;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.adapter.SettingListAdapter;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.model.BoolIntCallback;
import com.dralavia.periodcalendar.model.CalendarSettings;
import com.dralavia.periodcalendar.util.WidgetUpdater;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cycle reminders: period coming, fertile window, ovulation and period not entered. Each is
 * switched on in its row (a bit of the alarm type) and set in a dialog: how many days ahead (for
 * "period not entered", days late), the time and the message, stored as JSON
 * {day, hour, minute, describe} where NotificationPeriodService reads it.
 */
public class CycleReminderActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener,
        BoolIntCallback, DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    /**
     * Alarm-type bits of the four reminders, parallel to NAMES; a row's list position is its index
     * into both arrays.
     */
    private static final int[] TYPES = {1, 2, 4, 64};
    private static final int[] NAMES = {R.string.period_reminder, R.string.fertility_reminder,
            R.string.ovulation_reminder, R.string.period_input_reminder};
    /**
     * Row models shared with the adapter; refresh empties and refills this same list rather than
     * replacing it, so the adapter keeps seeing it.
     */
    private final ArrayList<CalendarSettings> items = new ArrayList<CalendarSettings>();
    private SettingListAdapter adapter;
    private EditText daysEdit;
    private EditText messageEdit;
    private TimePicker timePicker;
    /**
     * Row index of the reminder whose dialog is open; onClick and defaultMessage read it, so it
     * must be set before either runs.
     */
    private int editing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        ListView list = (ListView) findViewById(R.id.setting_list);
        adapter = new SettingListAdapter(this, items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        initActionBar();
        setTitleText(getString(R.string.cycle_reminder_title));
        refresh();
    }

    /**
     * Rebuilds one row per reminder: the switch is on when all bits of its type are set in
     * alarmType, and a summary appears only when a stored setting parses, phrased as days late for
     * type 64 and days ahead otherwise.
     */
    private void refresh() {
        items.clear();
        int alarmType = AppSettings.alarmType(this);
        for (int i = 0; i < TYPES.length; i++) {
            CalendarSettings item = new CalendarSettings();
            item.setMode(1);
            item.setNameText(getString(NAMES[i]));
            item.setFlag((alarmType & TYPES[i]) == TYPES[i]);
            JSONObject setting = readSetting(TYPES[i]);
            if (setting != null) {
                item.setDataText(getString(TYPES[i] == 64 ? R.string.reminder_days_late : R.string.reminder_days_ahead,
                        setting.optInt("day"), DateUtil.formatTime(this, setting.optInt("hour"), setting.optInt("minute"))));
            }
            item.lock();
            item.setBoolListener(this);
            items.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    private static String getSetting(CycleReminderActivity activity, int type) {
        switch (type) {
            case 1:
                return AppSettings.getPeriodMessage(activity);
            case 2:
                return AppSettings.getNote(activity);
            case 4:
                return AppSettings.getTip(activity);
            default:
                return AppSettings.getSummary(activity);
        }
    }

    /**
     * Returns null both for an empty stored string and for one that is not valid JSON, so callers
     * treat both as a reminder never set.
     */
    private JSONObject readSetting(int type) {
        try {
            String setting = getSetting(this, type);
            return setting.equals("") ? null : new JSONObject(setting);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A reminder switched on that was never set opens its dialog first.
     */
    @Override
    public void onBoolIntValue(boolean on, int index) {
        // Returning here leaves alarmType untouched, so if the dialog is cancelled the dismiss
        // refresh shows the switch off again; the index also serves as the id argument.
        if (on && readSetting(TYPES[index]) == null) {
            onItemClick(null, null, index, index);
            return;
        }
        // Sets or clears just this reminder's bit, leaving the others as they were; for example,
        // type 4 turned off in 7 gives 3.
        int alarmType = AppSettings.alarmType(this);
        AppSettings.setAlarmType(this, on ? alarmType | TYPES[index] : alarmType & ~TYPES[index]);
        WidgetUpdater.refreshWidgets(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        editing = position;
        JSONObject setting = readSetting(TYPES[position]);
        View view = LayoutInflater.from(this).inflate(R.layout.cycle_reminder_dialog, null);
        daysEdit = (EditText) view.findViewById(R.id.days_edit);
        timePicker = (TimePicker) view.findViewById(R.id.time_picker);
        messageEdit = (EditText) view.findViewById(R.id.message_edit);
        timePicker.setIs24HourView(DateFormat.is24HourFormat(this));
        // With nothing stored, the dialog starts at 2 days and 12:00 with an empty message.
        daysEdit.setText(String.valueOf(setting == null ? 2 : setting.optInt("day")));
        timePicker.setCurrentHour(setting == null ? 12 : setting.optInt("hour"));
        timePicker.setCurrentMinute(setting == null ? 0 : setting.optInt("minute"));
        // The box stays empty when the stored text is just the built-in one for the stored count,
        // so saving with 3 instead of 2 regenerates the built-in text for 3.
        if (setting != null && !setting.optString("describe").equals(defaultMessage(setting.optInt("day")))) {
            messageEdit.setText(setting.optString("describe"));
        }
        // However it closes, the list shows again which reminders are on.
        new AlertDialog.Builder(this).setTitle(NAMES[position]).setView(view)
                .setPositiveButton(R.string.ok, this).setNegativeButton(R.string.cancel, null).show()
                .setOnDismissListener(this);
    }

    /**
     * OK of the dialog: stores the reminder and switches it on. An empty message becomes the
     * built-in one, whose number the notification replaces with the days left.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unparsable or empty day input is saved as 0 rather than rejecting the dialog.
        int day;
        try {
            day = Integer.parseInt(daysEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            day = 0;
        }
        String message = messageEdit.getText().toString().trim();
        JSONObject json = new JSONObject();
        try {
            json.put("day", day);
            json.put("hour", timePicker.getCurrentHour());
            json.put("minute", timePicker.getCurrentMinute());
            json.put("describe", message.equals("") ? defaultMessage(day) : message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Saves under the same key that getSetting reads for this type, with 64 again falling to
        // the default branch.
        switch (TYPES[editing]) {
            case 1:
                AppSettings.setPeriodMessage(this, json.toString());
                break;
            case 2:
                AppSettings.setNote(this, json.toString());
                break;
            case 4:
                AppSettings.setTip(this, json.toString());
                break;
            default:
                AppSettings.setSummary(this, json.toString());
                break;
        }
        // Saving always switches the reminder on, which is how a reminder first set from its
        // switch gets its bit.
        AppSettings.setAlarmType(this, AppSettings.alarmType(this) | TYPES[editing]);
        WidgetUpdater.refreshWidgets(this);
        refresh();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        refresh();
    }

    /**
     * Built-in reminder text for the edited type with the day count filled in; type 64's text
     * takes no count.
     */
    private String defaultMessage(int day) {
        switch (TYPES[editing]) {
            case 1:
                return getString(R.string.period_is_coming_in_day, day);
            case 2:
                return getString(R.string.fertility_is_coming_in_day, day);
            case 4:
                return getString(R.string.ovulation_is_coming_in_day, day);
            default:
                return getString(R.string.period_input_default_notificaiton_text);
        }
    }

    @Override
    public final void setPageName() {
        pageName = "周期提醒页面";
    }
}
