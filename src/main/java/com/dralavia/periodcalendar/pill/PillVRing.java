package com.dralavia.periodcalendar.pill;

import android.content.Context;

import com.ovula.traking.R;

/**
 * A vaginal ring (type 5): worn for continueDays, then breakDays without.
 */
public class PillVRing extends Pill {

    public PillVRing(Context context, Pill pill) {
        super(context, pill);
    }

    public final int getContinueDays() {
        return schedule().optInt("continue_days", 21);
    }

    public final void setContinueDays(int days) {
        put("continue_days", days);
    }

    public final int getBreakDays() {
        return schedule().optInt("break_days", 7);
    }

    public final void setBreakDays(int days) {
        put("break_days", days);
    }

    /** Reminder text of the removal day. */
    public final String getRemoveTip() {
        return context.getString(R.string.remove_ring);
    }
}
