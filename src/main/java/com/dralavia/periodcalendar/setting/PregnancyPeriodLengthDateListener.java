/*
 * Sets the latest period's length to the inclusive day count from its start to a picked date,
 * saves it, and refreshes items and widgets.
 */
package com.dralavia.periodcalendar.setting;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.dialog.DateSetListener;
import com.dralavia.periodcalendar.util.WidgetUpdater;

final class PregnancyPeriodLengthDateListener implements DateSetListener {
    final PregnancyActivity activity;

    PregnancyPeriodLengthDateListener(PregnancyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(int i, int i2, int i3) {
        // With an empty list the picked date is ignored.
        if (AppSettings.periods.size() > 0) {
            // One is added to the day difference, so a daysBetween of 9 stores a length of 10.
            AppSettings.periods.get(0).setPeriod_length(
                    AppSettings.dateUtil.daysBetween(
                            AppSettings.periods.get(0).getMenses_start(),
                            AppSettings.dateUtil.toMillis(i, i2, i3)) + 1);
            AppSettings.calendarDao.updatePeriod(this.activity, AppSettings.periods.get(0));
            this.activity.refreshItems();
            WidgetUpdater.update(this.activity);
        }
    }
}
