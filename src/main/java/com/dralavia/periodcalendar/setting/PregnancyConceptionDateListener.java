/*
 * Records a picked conception date as a day offset from the latest period's start and sets that
 * period's length to the offset plus 280 days, then saves and refreshes.
 */
package com.dralavia.periodcalendar.setting;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.dialog.DateSetListener;

final class PregnancyConceptionDateListener implements DateSetListener {
    final PregnancyActivity activity;

    PregnancyConceptionDateListener(PregnancyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(int i, int i2, int i3) {
        // When no period exists, picking a date does nothing.
        if (AppSettings.periods.size() > 0) {
            // The offset is counted from the period's start to the picked date.
            int daysBetween = AppSettings.dateUtil.daysBetween(
                    AppSettings.periods.get(0).getMenses_start(),
                    AppSettings.dateUtil.toMillis(i, i2, i3));
            AppSettings.periods.get(0).setPregnancyDate(daysBetween);
            // The length is the conception offset plus 280, so an offset of 14 gives a stored
            // length of 294.
            AppSettings.periods.get(0).setPeriod_length(daysBetween + 280);
            AppSettings.calendarDao.updatePeriod(this.activity, AppSettings.periods.get(0));
            this.activity.refreshItems();
        }
    }
}
