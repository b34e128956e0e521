/*
 * Starts pregnancy tracking by marking the latest period as a 280-day pregnancy, or by inserting a
 * new one that begins today when none exists. It then switches the mode flags to pregnancy and
 * refreshes widgets and items.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.util.WidgetUpdater;

import java.util.Calendar;

final class PregnancyStartClickListener implements DialogInterface.OnClickListener {
    final PregnancyActivity activity;

    PregnancyStartClickListener(PregnancyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (AppSettings.periods.size() > 0) {
            PeriodCompat period = AppSettings.periods.get(0);
            // The existing period keeps its start date; only its length and pregnancy flag change
            // before it is saved.
            period.setPeriod_length(280);
            period.setPregnancy(true);
            AppSettings.calendarDao.updatePeriod(this.activity, period);
        } else {
            // No period recorded yet: start a pregnancy period today.
            Calendar calendar = Calendar.getInstance();
            PeriodCompat period = new PeriodCompat();
            // Built from today's year, month and day fields, where Calendar.MONTH counts from 0.
            period.setMenses_start(this.activity.dateUtil.toMillis(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));
            period.setPeriod_length(280);
            period.setPregnancy(true);
            // If the insert reports failure, the method returns early, leaving the mode flags,
            // widgets and items as they were.
            if (!AppSettings.dateUtil.insertPeriod(this.activity, period)) {
                return;
            }
        }
        // Reached after either branch succeeds; pregnancy mode is turned on and period mode off
        // together.
        AppSettings.setPregnancyMode(this.activity, true);
        AppSettings.setPeriodMode(this.activity, false);
        WidgetUpdater.update(this.activity);
        this.activity.refreshItems();
    }
}
