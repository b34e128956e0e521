package com.dralavia.periodcalendar.pill;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Snoozed pill reminder times, kept per alarm id (20000000 + pill row id) until the next snooze
 * of the same pill replaces them.
 */
public class PillAlarmStore {
    /**
     * One editor for the store's whole life. schedule only stages a time, and hasAlarm and
     * getAlarmTime see it only after save commits it.
     */
    private final SharedPreferences.Editor editor;
    private final SharedPreferences prefs;

    public PillAlarmStore(Context context) {
        prefs = context.getSharedPreferences("pill_alarm", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public final boolean hasAlarm(int id) {
        return prefs.contains(String.valueOf(id));
    }

    public final long getAlarmTime(int id) {
        // 0 when no time is kept for the id.
        return prefs.getLong(String.valueOf(id), 0L);
    }

    public final void schedule(int id, long time) {
        editor.putLong(String.valueOf(id), time);
    }

    public final void save() {
        editor.commit();
    }
}
