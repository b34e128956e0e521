/*
 * Keeps the edit dialog's date fields and day count in step with the date picker. Each change
 * stores the picked year, month and day and recomputes mensesStart. For any entry but the first,
 * it then resets dayCount from the gap to the later neighbouring entry and relabels the count.
 */
package com.dralavia.periodcalendar.dialog;

import android.widget.DatePicker;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;

final class DateChangedListener implements DatePicker.OnDateChangedListener {
    final PeriodEditDialog dialog;

    DateChangedListener(PeriodEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        dialog.mensesStart = AppSettings.dateUtil.toMillis(dialog.year, dialog.month, dialog.day);
        // At position 0 only the date fields change, and dayCount and its label stay as they were.
        if (dialog.position != 0) {
            long previousStart = 0;
            if (!dialog.period.isPregnancy()) {
                previousStart = ((PeriodCompat) dialog.periodList.getPeriods().get(dialog.position - 1)).getMenses_start();
            } else if (dialog.position > 1) {
                previousStart = ((PeriodCompat) dialog.periodList.getPeriods().get(dialog.position - 2)).getMenses_start();
            } else {
                return;
            }
            int daysBetween = AppSettings.dateUtil.daysBetween(dialog.mensesStart, previousStart);
            if (daysBetween <= 0) {
                daysBetween = 0;
            }
            // Growth is capped at the default period length plus one, but shrinking is not. With
            // dayCount 5, a gap of 20 and a default length of 5, the count becomes 6. With
            // dayCount 8 and a gap of 3, it becomes 3.
            if (dialog.dayCount < daysBetween) {
                int maxDayCount = AppSettings.getDefaultPeriodLength(dialog.context) + 1;
                if (maxDayCount < daysBetween) {
                    daysBetween = maxDayCount;
                }
            }
            dialog.dayCount = daysBetween;
            dialog.countView.setText(String.valueOf(dialog.dayCount));
            // Czech uses days_2 for 0 and for 5 or more, days for 2 to 4, and day for 1; other
            // languages use day up to 1 and days above.
            if (dialog.dayCount <= 1) {
                if (dialog.language.equals("cs")) {
                    if (dialog.dayCount == 0) {
                        dialog.unitView.setText(dialog.context.getString(R.string.days_2));
                    } else {
                        dialog.unitView.setText(dialog.context.getString(R.string.day));
                    }
                } else {
                    dialog.unitView.setText(dialog.context.getString(R.string.day));
                }
            } else if (dialog.language.equals("cs")) {
                if (dialog.dayCount < 2 || dialog.dayCount > 4) {
                    dialog.unitView.setText(dialog.context.getString(R.string.days_2));
                } else {
                    dialog.unitView.setText(dialog.context.getString(R.string.days));
                }
            } else {
                dialog.unitView.setText(dialog.context.getString(R.string.days));
            }
        }
    }
}
