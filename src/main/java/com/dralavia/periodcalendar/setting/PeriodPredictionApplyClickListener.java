/*
 * Switches prediction to mode 0, refreshes the list, and, unless the latest period is a pregnancy,
 * recomputes and saves that period's length.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.core.AppSettings;

final class PeriodPredictionApplyClickListener implements DialogInterface.OnClickListener {
    final PeriodPredictionActivity activity;

    PeriodPredictionApplyClickListener(PeriodPredictionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AppSettings.setPredictionMode(this.activity, 0);
        this.activity.refreshItems();
        // Index 0 is the period that gets updated; an empty list or a pregnancy entry is left
        // alone, so a pregnancy keeps its set length.
        if (AppSettings.periods.size() > 0 && !AppSettings.periods.get(0).isPregnancy()) {
            // The length is recomputed by the date helper and then written through the DAO, so the
            // stored record matches the in-memory list.
            AppSettings.periods.get(0).setPeriod_length(AppSettings.dateUtil.getPeriodLength(this.activity, AppSettings.periods.get(0)));
            AppSettings.calendarDao.updatePeriod(this.activity, AppSettings.periods.get(0));
        }
    }
}
