/*
 * Adds the weeks between injections to the shared schedule JSON, stored under "weeks" and read as
 * 12 when absent.
 */
package com.dralavia.periodcalendar.pill;

import android.content.Context;

/**
 * A contraceptive injection (type 9), given every intervalWeeks weeks.
 */
public class PillInjection extends Pill {

    public PillInjection(Context context, Pill pill) {
        super(context, pill);
    }

    public final int getIntervalWeeks() {
        return schedule().optInt("weeks", 12);
    }

    public final void setIntervalWeeks(int weeks) {
        put("weeks", weeks);
    }
}
