/*
 * One day of the calendar grid: day number, menses start, day and end, ovulation, fertile,
 * prediction and pregnancy flags, plus the day's note and period records. Its pregnancy chance is
 * worked out on read, so the stored value is only a fallback set from outside. Serializable with a
 * fixed ID, so stored cells stay readable while the fields stay compatible.
 */
package com.dralavia.periodcalendar.model;

import com.dralavia.periodcalendar.model_compat.NoteCompat;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;

import java.io.Serializable;

public class Cell implements Serializable {

    /**
     * Changing this makes previously serialized Cell objects fail to deserialize.
     */
    private static final long serialVersionUID = -7761494436201058638L;

    private boolean isMensesStart;
    private boolean isMensesDay;
    private boolean isMensesEnd;
    private boolean isOvulation;
    private boolean isFertile;
    private boolean isPrediction;
    private int day;
    private boolean isPrenancy;
    private NoteCompat note;
    private PeriodCompat period;

    public static final int PREGNANCY_CHANCE_LOW = 0;
    public static final int PREGNANCY_CHANCE_MEDIUM = 1;
    public static final int PREGNANCY_CHANCE_HIGH = 2;
    public static final int PREGNANCY_CHANCE_NULL = -1;
    /**
     * Starts at 0, equal to PREGNANCY_CHANCE_LOW, until set.
     */
    private int pregnancy_chance;

    /**
     * Only this form creates a note, so getNote is non-null here while period stays null.
     */
    public Cell() {
        note = new NoteCompat();
    }

    /**
     * Start, end, prediction, pregnancy, day and chance stay false or 0; note and period are
     * stored as given and may be null.
     */
    public Cell(boolean isMensesDay, boolean isOvulation,
                boolean isFertile, NoteCompat note, PeriodCompat period) {
        this.isMensesDay = isMensesDay;
        this.isOvulation = isOvulation;
        this.isFertile = isFertile;
        this.note = note;
        this.period = period;
    }

    public boolean isMensesStart() {
        return isMensesStart;
    }

    public void setMensesStart(boolean isMensesStart) {
        this.isMensesStart = isMensesStart;
    }

    public boolean isMensesDay() {
        return isMensesDay;
    }

    public void setMensesDay(boolean isMensesDay) {
        this.isMensesDay = isMensesDay;
    }

    public boolean isMensesEnd() {
        return isMensesEnd;
    }

    public void setMensesEnd(boolean isMensesEnd) {
        this.isMensesEnd = isMensesEnd;
    }

    public boolean isOvulation() {
        return isOvulation;
    }

    public void setOvulation(boolean isOvulation) {
        this.isOvulation = isOvulation;
    }

    public boolean isFertile() {
        return isFertile;
    }

    public void setFertile(boolean isFertile) {
        this.isFertile = isFertile;
    }

    public boolean isPrediction() {
        return isPrediction;
    }

    public void setPrediction(boolean isPrediction) {
        this.isPrediction = isPrediction;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public NoteCompat getNote() {
        return note;
    }

    public void setNote(NoteCompat note) {
        this.note = note;
    }

    public boolean isPrenancy() {
        return isPrenancy;
    }

    public void setPrenancy(boolean isPrenancy) {
        this.isPrenancy = isPrenancy;
    }

    public PeriodCompat getPeriod() {
        return period;
    }

    public void setPeriod(PeriodCompat period) {
        this.period = period;
    }


    public static long getSerialversionuid() {
        return serialVersionUID;
    }


    // No chance on menses days or during pregnancy; a positive ovulation test means high chance
    public int getPregnancy_chance() {
        // The literal -1 equals PREGNANCY_CHANCE_NULL and wins over every other rule.
        if (isMensesDay || isPrenancy) return -1;
        // A null note, possible through the five-argument constructor or setNote, skips this rule
        // instead of throwing.
        if (note != null && note.getOvulationTest() == 1) return PREGNANCY_CHANCE_HIGH;
        // E.g. stored MEDIUM with menses false, pregnancy false and test 0 returns 1; the same
        // cell with menses true returns -1.
        return pregnancy_chance;
    }

    public void setPregnancy_chance(int pregnancy_chance) {
        this.pregnancy_chance = pregnancy_chance;
    }

}
