/*
 * Carries the data for one bundled notification: title, summary, sound choice, lead days, mode and
 * a list of periods. Setting periods also derives periodsBeforePregnancy, the leading run of
 * entries before the first pregnancy entry. Of these fields, only the sound, title and summary
 * values can be read back here.
 */
package com.dralavia.periodcalendar.model_compat;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationBundelModel implements Serializable {
    private String summary = "";
    private int leadDays;
    private int mode;
    private ArrayList<PeriodCompat> periods;
    private ArrayList<PeriodCompat> periodsBeforePregnancy;
    private String title = "";
    private String ringUrl = "";
    private String ringPath = "";

    public final void setLeadDays(int leadDays) {
        this.leadDays = leadDays;
    }

    /**
     * Stores the list by reference and copies entries in order up to the first pregnancy entry, so
     * normal, normal, pregnancy, normal keeps the first two; a null list throws.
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

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final String getRingUrl() {
        return ringUrl;
    }

    public final void setRingUrl(String ringUrl) {
        this.ringUrl = ringUrl;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSummary() {
        return summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final String getRingPath() {
        return ringPath;
    }

    public final void setRingPath(String ringPath) {
        this.ringPath = ringPath;
    }
}
