/*
 * Creates the two date-set listeners for period input. Each listener keeps this factory so it can
 * ask for a fresh listener of its own kind, which PeriodDateListener does when it re-prompts.
 */
package com.dralavia.periodcalendar.dialog;

import android.os.Handler;

import com.dralavia.periodcalendar.MainActivity;

public final class DatePickerFactory {

    public final DateSetListener newStartDateListener(MainActivity activity,
            Handler handler) {
        // The listener records a new period start on the picked date.
        return new PeriodStartDateListener(this, activity, handler);
    }

    public final DateSetListener newPeriodDateListener(MainActivity activity,
            Handler handler) {
        // The listener records a period end on the picked date.
        return new PeriodDateListener(this, activity, handler);
    }
}
