/*
 * Extends the base period with a pregnancyDate integer and exports the cycle fields as JSON.
 * toJson writes start, period length, cycle length, pregnancy flag, uid and pregnancyDate, and
 * toJsonString returns that object as text. Any call to setPregnancy resets pregnancyDate to zero.
 */
package com.dralavia.periodcalendar.model_compat;

import com.dralavia.periodcalendar.model.Period;

import org.json.JSONException;
import org.json.JSONObject;

public class PeriodCompat extends Period {
    private int pregnancyDate;

    public PeriodCompat(long date, int menses, int period, int uid, boolean pregnancy) {
        super(date, menses, period, uid, pregnancy);
    }

    public PeriodCompat(long date, int menses, int period, int uid, boolean pregnancy, int pregnancyDate) {
        super(date, menses, period, uid, pregnancy);
        this.pregnancyDate = pregnancyDate;
    }

    public PeriodCompat() {
        super();
    }

    /**
     * Integer.MIN_VALUE is treated as an unset menses length: with zeroIfUnset it becomes 0,
     * otherwise the raw value, marker included, is returned.
     */
    public final int getMensesLengthOrZero(boolean zeroIfUnset) {
        if (zeroIfUnset && getMenses_length() == Integer.MIN_VALUE) {
            return 0;
        } else {
            return getMenses_length();
        }
    }

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("start", getMenses_start());
            // Passing true writes 0 instead of the unset marker.
            json.put("period", getMensesLengthOrZero(true));
            json.put("cycle", getPeriod_length());
            json.put("pregnancy", isPregnancy());
            json.put("uid", getUid());
            json.put("pregnancy_date", pregnancyDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public final String toJsonString() {
        return toJson().toString();
    }

    public final void setPregnancyDate(int pregnancyDate) {
        this.pregnancyDate = pregnancyDate;
    }

    public final int getPregnancyDate() {
        return pregnancyDate;
    }

    @Override
    public void setPregnancy(boolean pregnancy) {
        // Because the date is cleared before delegating, a caller setting both values must call
        // setPregnancyDate after this method, not before.
        this.pregnancyDate = 0;
        super.setPregnancy(pregnancy);
    }
}
