/*
 * Holds the state of one scheduled notification: alarm id and type, display text (title, message,
 * note, tip, summary), sound choice, days remaining, and the pills and periods it concerns. It is
 * a plain Serializable bean whose only derived state is periodsBeforePregnancy, recomputed each
 * time setPeriods runs. String fields start empty rather than null, enabled starts false, and the
 * list fields stay null until set.
 */
package com.dralavia.periodcalendar.model_compat;

import com.dralavia.periodcalendar.pill.Pill;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationModel implements Serializable {
    private String title = "";
    private String message = "";
    private String ringPath = "";
    private String note = "";
    private String ringUrl = "";
    private String tip = "";
    private String summary = "";
    private boolean enabled = false;
    private int alarmId;
    private int alarmType;
    private int daysRemaining;
    /**
     * Stored by reference as passed to setPills; no copy is made.
     */
    private ArrayList<Pill> pills;
    private ArrayList<PeriodCompat> periods;
    private ArrayList<PeriodCompat> periodsBeforePregnancy;

    public final int getAlarmId() {
        return alarmId;
    }

    public final void setAlarmId(int id) {
        this.alarmId = id;
    }

    public final int getAlarmType() {
        return alarmType;
    }

    public final void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public final ArrayList<Pill> getPills() {
        return pills;
    }

    public final void setPills(ArrayList<Pill> pills) {
        this.pills = pills;
    }

    public final ArrayList<PeriodCompat> getPeriods() {
        return periods;
    }

    /**
     * Keeps the given list by reference and builds a new list of the entries before the first
     * pregnancy entry, in order; if the first entry is a pregnancy the derived list is empty. A
     * null argument throws NullPointerException at the size call.
     */
    public final void setPeriods(ArrayList<PeriodCompat> periods) {
        this.periods = periods;
        ArrayList<PeriodCompat> list = new ArrayList<>();
        for (int i = 0; i < periods.size(); i++) {
            if (periods.get(i).isPregnancy()) {
                break;
            }
            list.add(periods.get(i));
        }
        periodsBeforePregnancy = list;
    }

    /**
     * Null until setPeriods has run, and not refreshed if the periods list is changed later.
     */
    public final ArrayList<PeriodCompat> getPeriodsBeforePregnancy() {
        return periodsBeforePregnancy;
    }

    public final int getDaysRemaining() {
        return daysRemaining;
    }

    public final void setDaysRemaining(int mDaysRemaining) {
        this.daysRemaining = mDaysRemaining;
    }


    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTip() {
        return tip;
    }

    public final void setTip(String tip) {
        this.tip = tip;
    }

    public final String getRingUrl() {
        return ringUrl;
    }

    public final void setRingUrl(String ringUrl) {
        this.ringUrl = ringUrl;
    }

    public final String getNote() {
        return note;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final String getRingPath() {
        return ringPath;
    }

    public final void setRingPath(String ringPath) {
        this.ringPath = ringPath;
    }

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final String getSummary() {
        return summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
