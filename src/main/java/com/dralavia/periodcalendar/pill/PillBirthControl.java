package com.dralavia.periodcalendar.pill;

import android.content.Context;

/**
 * A contraceptive pill (type 3): taken for continuePillDays, then breakDays without, unless it is
 * taken every day.
 */
public class PillBirthControl extends Pill {

    public PillBirthControl(Context context, Pill pill) {
        super(context, pill);
    }

    public final int getContinuePillDays() {
        // Defaults to 21 pill days and 7 break days, a 28-day cycle, when the schedule has none.
        return schedule().optInt("continue_days", 21);
    }

    public final void setContinuePillDays(int days) {
        put("continue_days", days);
    }

    public final int getBreakDays() {
        return schedule().optInt("break_days", 7);
    }

    public final void setBreakDays(int days) {
        put("break_days", days);
    }

    /**
     * When set, the reminder text ignores the start date and the cycle altogether.
     */
    public final boolean isEverydayPill() {
        return schedule().optBoolean("everyday", false);
    }

    public final void setEverydayPill(boolean everyday) {
        put("everyday", everyday);
    }

    /** Whether the break days are reminded too. */
    public final boolean isBreakDaysAlert() {
        return schedule().optBoolean("break_alert", false);
    }

    public final void setBreakDaysAlert(boolean alert) {
        put("break_alert", alert);
    }
}
