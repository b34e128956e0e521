/*
 * Ends pregnancy tracking: flips the mode flags back to period tracking, marks the latest period
 * as not a pregnancy, recomputes its length, saves it, and refreshes widgets and items.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.util.WidgetUpdater;

final class PregnancyEndClickListener implements DialogInterface.OnClickListener {
    final PregnancyActivity activity;

    PregnancyEndClickListener(PregnancyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AppSettings.setPregnancyMode(this.activity, false);
        AppSettings.setPeriodMode(this.activity, true);
        // Index 0 is read without a size check, so this expects at least one period in the list.
        PeriodCompat period = AppSettings.periods.get(0);
        period.setPregnancy(false);
        // Uses the activity's own dateUtil and userManager rather than the AppSettings helpers
        // used by the other listeners.
        period.setPeriod_length(this.activity.dateUtil.getPeriodLength(this.activity, period));
        this.activity.userManager.updatePeriod(this.activity, period);
        WidgetUpdater.update(this.activity);
        this.activity.refreshItems();
    }
}
