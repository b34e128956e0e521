/*
 * Holds one medicine's stored columns plus its reminder schedule and alert setting, each of the
 * latter kept both as a JSON string and as a lazily built object. Schedule getters and setters go
 * through schedule(), which parses pillTypeJson once and then edits the cached object. The JSON
 * getters return the cached object's text when it exists, so edits reach toJson, serialization and
 * the copy constructor. Subclasses add type-specific keys to the same schedule, and the copy
 * constructor supplies the context that getDescribe and getAlertSetting need.
 */
package com.dralavia.periodcalendar.pill;

import android.content.Context;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.model_compat.AlertSetting;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A medicine of one user, a row of PC_PILL.db's pill table. pillType: 1 other medicine, 3 pill,
 * 5 ring, 7 patch, 9 injection; classify: 1 contraceptive, 0 other; notificationSwitch: 0 off,
 * 1 on, 2 reminder deleted. The reminder schedule (time, snooze and the type's days) is kept as
 * JSON in pill_type_json, the alert sound in pill_extension_json.
 */
public class Pill implements Serializable {
    private static final long serialVersionUID = 1L;

    private long rowId;
    private long userId;
    private String name = "";
    private int classify;
    private long date;
    private String memo = "";
    private String pillExtensionJson = "";
    private int notificationSwitch;
    private long startDate;
    private long endDate;
    private int pillType;
    private String pillTypeJson = "";
    private String remark = "";
    private boolean active;
    /**
     * Parsed form of pillTypeJson; transient, so writeObject copies it back into the string before
     * serializing.
     */
    private transient JSONObject schedule;
    private transient AlertSetting alertSetting;
    /**
     * Transient: a deserialized pill has a null context, so getDescribe and getAlertSetting need a
     * copy made with the constructor that takes one.
     */
    protected transient Context context;

    public Pill() {
    }

    /** A copy of {@code pill} that reads its type's schedule; the store saves what is set on it. */
    protected Pill(Context context, Pill pill) {
        this.context = context;
        rowId = pill.rowId;
        userId = pill.userId;
        name = pill.name;
        classify = pill.classify;
        date = pill.date;
        memo = pill.memo;
        // Copied through the getters, so unsaved schedule and alert edits on the source arrive as
        // JSON text; this copy parses its own objects, and later edits on either pill do not reach
        // the other.
        pillExtensionJson = pill.getPillExtensionJson();
        notificationSwitch = pill.notificationSwitch;
        startDate = pill.startDate;
        endDate = pill.endDate;
        pillType = pill.pillType;
        pillTypeJson = pill.getPillTypeJson();
        remark = pill.remark;
        active = pill.active;
    }

    /**
     * Parses on first use; a null, empty or malformed string yields an empty object, so every
     * getter then falls back to its default.
     */
    protected final JSONObject schedule() {
        if (schedule == null) {
            try {
                schedule = new JSONObject(pillTypeJson == null || pillTypeJson.equals("") ? "{}" : pillTypeJson);
            } catch (JSONException e) {
                schedule = new JSONObject();
            }
        }
        return schedule;
    }

    /**
     * Edits only the cached object; pillTypeJson stays stale until getPillTypeJson, toJson or
     * serialization reads the cache. A JSONException, such as for a non-finite number, is printed
     * and the key left unset.
     */
    protected final void put(String key, Object value) {
        try {
            schedule().put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final long getRowId() {
        return rowId;
    }

    public final void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public final long getUserId() {
        return userId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getClassify() {
        return classify;
    }

    public final void setClassify(int classify) {
        this.classify = classify;
    }

    public final long getDate() {
        return date;
    }

    public final void setDate(long date) {
        this.date = date;
    }

    public final String getMemo() {
        return memo;
    }

    public final void setMemo(String memo) {
        this.memo = memo;
    }

    public final String getPillExtensionJson() {
        // Prefers the AlertSetting object once getAlertSetting has built it, so changes made on it
        // are returned.
        return alertSetting != null ? alertSetting.toJson() : pillExtensionJson;
    }

    public final void setPillExtensionJson(String pillExtensionJson) {
        this.pillExtensionJson = pillExtensionJson;
        // The next getAlertSetting reads this string; unsaved changes on the old object are lost.
        alertSetting = null;
    }

    public final int getNotificationSwitch() {
        return notificationSwitch;
    }

    public final void setNotificationSwitch(int notificationSwitch) {
        this.notificationSwitch = notificationSwitch;
    }

    public final long getStartDate() {
        return startDate;
    }

    public final void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public final long getEndDate() {
        return endDate;
    }

    public final void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public final int getPillType() {
        return pillType;
    }

    public final void setPillType(int pillType) {
        this.pillType = pillType;
    }

    public final String getPillTypeJson() {
        return schedule != null ? schedule.toString() : pillTypeJson;
    }

    public final void setPillTypeJson(String pillTypeJson) {
        this.pillTypeJson = pillTypeJson;
        // Clearing the cache means edits made through put before this call are discarded in favour
        // of the new string.
        schedule = null;
    }

    /** Text shown under the name in the day's list; never null. */
    public final String getRemark() {
        return remark;
    }

    public final void setRemark(String remark) {
        this.remark = remark == null ? "" : remark;
    }

    /** Taken on the day shown. */
    public final boolean isActive() {
        return active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final int getHour() {
        // The reminder time defaults to 9:00 when the schedule lacks hour or minute.
        return schedule().optInt("hour", 9);
    }

    public final void setHour(int hour) {
        put("hour", hour);
    }

    public final int getMinute() {
        return schedule().optInt("minute", 0);
    }

    public final void setMinute(int minute) {
        put("minute", minute);
    }

    /** Snooze interval in minutes, 0 when not set. */
    public final int getInterval() {
        return schedule().optInt("interval", 0);
    }

    public final void setInterval(int minutes) {
        put("interval", minutes);
    }

    /** How many times a snoozed reminder comes back, 0 when not set. */
    public final int getRepeat() {
        return schedule().optInt("repeat", 0);
    }

    public final void setRepeat(int times) {
        put("repeat", times);
    }

    /** Sound and vibration of the reminder; changes are saved with the pill. */
    public final AlertSetting getAlertSetting() {
        if (alertSetting == null) {
            // Built from the stored string on first call and reused after, so edits to the
            // returned object stay in this pill.
            alertSetting = new AlertSetting(context, pillExtensionJson);
        }
        return alertSetting;
    }

    /** The reminder's text. */
    public String getDescribe() {
        // Any type other than 3, 5, 7 and 9, such as 1 for other medicines, gets the general text.
        switch (pillType) {
            case 3:
                return context.getString(R.string.taking_pill);
            case 5:
                return context.getString(R.string.insert_ring);
            case 7:
                return context.getString(R.string.apply_patch);
            case 9:
                return context.getString(R.string.take_injeciton);
            default:
                return context.getString(R.string.take_pill);
        }
    }

    /**
     * Copies the transient caches back into their strings first, because defaultWriteObject skips
     * transient fields and would otherwise write stale JSON.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        pillTypeJson = getPillTypeJson();
        pillExtensionJson = getPillExtensionJson();
        out.defaultWriteObject();
    }

    /**
     * Uses the stored column names; remark and active are not included, and the two JSON columns
     * come from the getters so cached edits are written.
     */
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("_id", rowId);
            json.put("uid", userId);
            json.put("name", name);
            json.put("classify", classify);
            json.put("date", date);
            json.put("memo", memo);
            json.put("pill_extension_json", getPillExtensionJson());
            json.put("notification_switch", notificationSwitch);
            json.put("start_date", startDate);
            json.put("end_date", endDate);
            json.put("pill_type", pillType);
            json.put("pill_type_json", getPillTypeJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
