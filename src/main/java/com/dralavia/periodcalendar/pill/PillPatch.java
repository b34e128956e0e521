package com.dralavia.periodcalendar.pill;

import android.content.Context;

/**
 * A contraceptive patch (type 7): a new patch every week for three weeks, then breakDays without.
 */
public class PillPatch extends Pill {

    public PillPatch(Context context, Pill pill) {
        super(context, pill);
    }

    /**
     * Defaults to 7, which makes a 21 + 7 = 28-day cycle.
     */
    public final int getBreakDays() {
        return schedule().optInt("break_days", 7);
    }

    public final void setBreakDays(int days) {
        put("break_days", days);
    }
}
