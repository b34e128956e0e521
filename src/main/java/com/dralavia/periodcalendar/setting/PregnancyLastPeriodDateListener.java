/*
 * Leaves pregnancy mode at a picked date, sets the latest period's length to the inclusive day
 * count up to that date, shortens its menses length if it no longer fits, then saves and
 * refreshes.
 */
package com.dralavia.periodcalendar.setting;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.dialog.DateSetListener;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.util.WidgetUpdater;

final class PregnancyLastPeriodDateListener implements DateSetListener {
    final PregnancyActivity activity;

    PregnancyLastPeriodDateListener(PregnancyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(int i, int i2, int i3) {
        AppSettings.setPregnancyMode(this.activity, false);
        AppSettings.setPeriodMode(this.activity, true);
        PeriodCompat periodCompat = AppSettings.periods.get(0);
        // The plus one makes the count inclusive, so a daysBetween of 9 gives 10. Index 0 is read
        // without a size check.
        int daysBetween = this.activity.dateUtil.daysBetween(periodCompat.getMenses_start(), this.activity.dateUtil.toMillis(i, i2, i3)) + 1;
        // Implausibly long spans fall back to a standard pregnancy length.
        if (daysBetween > 290) {
            // A count of 291 or more becomes 280, while exactly 290 is kept.
            daysBetween = 280;
        }
        periodCompat.setPeriod_length(daysBetween);
        // If the menses length, compared by magnitude because it may be negative, exceeds the new
        // length, it is cut to one less while keeping its sign: length 5 with menses 7 gives 4,
        // and with menses -7 gives -4.
        if (periodCompat.getPeriod_length() < Math.abs(periodCompat.getMensesLengthOrZero(true))) {
            periodCompat.setMenses_length(periodCompat.getMensesLengthOrZero(true) > 0 ? periodCompat.getPeriod_length() - 1 : -periodCompat.getPeriod_length() + 1);
        }
        AppSettings.calendarDao.updatePeriod(this.activity, periodCompat);
        WidgetUpdater.update(this.activity);
        this.activity.refreshItems();
    }
}
