/*
 * Copies each date the picker reports into the pregnancy dialog's year, month and day fields,
 * where the save handler reads them; month is zero-based as in Calendar.
 */
package com.dralavia.periodcalendar.dialog;

import android.widget.DatePicker;

final class PregnancyEndDateChangedListener implements DatePicker.OnDateChangedListener {

    final PregnancyEndDialog dialog;

    PregnancyEndDateChangedListener(PregnancyEndDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDateChanged(DatePicker picker, int year, int month,
                                    int day) {
        dialog.year = year;
        dialog.month = month;
        dialog.day = day;
    }
}
