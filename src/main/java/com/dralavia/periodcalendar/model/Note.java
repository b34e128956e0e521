/*
 * Serializable record of one day's user entries: uid, date as a long, intimacy flag, free note,
 * pill, temperature, weight, symptoms and moods. The no-arg constructor starts every text field
 * empty, while the full constructor stores whatever it is given, nulls included, so text getters
 * are non-null only on the first path. Temperature and weight default to 0.0, and nothing here
 * tells an unrecorded value from zero.
 */
package com.dralavia.periodcalendar.model;

import java.io.Serializable;

public class Note implements Serializable {
    /**
     * Changing this makes previously serialized Note objects fail to deserialize.
     */
    private static final long serialVersionUID = -3920667033938925713L;

    private int uid;
    private long date;
    private boolean intimate;
    private String note;
    private String pill;
    private double temperature;
    private double weight;
    private String symptoms;
    private String moods;
    public Note() {
        note = "";
        pill = "";
        symptoms = "";
        moods = "";
    }

    /**
     * Parameter n becomes the note text; no value is checked or copied.
     */
    public Note(int uid, long date, boolean intimate, String n,
                String pill, double temperature, double weight, String symptoms, String moods) {
        this.uid = uid;
        this.date = date;
        this.intimate = intimate;
        this.note = n;
        this.pill = pill;
        this.temperature = temperature;
        this.weight = weight;
        this.symptoms = symptoms;
        this.moods = moods;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isIntimate() {
        return intimate;
    }

    public void setIntimate(boolean intimate) {
        this.intimate = intimate;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPill() {
        return pill;
    }

    public void setPill(String pill) {
        this.pill = pill;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }

    public String getMoods() {
        return moods;
    }

    public void setMoods(String moods) {
        this.moods = moods;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
