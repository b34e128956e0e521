/*
 * On confirm, this updates the period after the one at owner.index. It clears that period's
 * pregnancy flag, recomputes its length, saves it and refreshes the widget and the LogActivity
 * header.
 */
package com.dralavia.periodcalendar.dialog;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.LogActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.WidgetUpdater;

final class RecalcPeriodListener implements DialogInterface.OnClickListener {

    final PregnancyEndDialog owner;

    RecalcPeriodListener(PregnancyEndDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Proceeds only if a period exists at index + 1. Example: with 5 periods, index 3 passes
        // (4 <= 4) but index 4 does not.
        if ((owner.index + 1) <= (owner.periods.getPeriods().size() - 1)) {
            owner.selectedPeriod = owner.periods.getPeriods().get(owner.index + 1);
            owner.selectedPeriod.setPregnancy(false);
            // At index 0, the length comes from dateUtil.getPeriodLength. Otherwise it is the day
            // count from the selected period's start to the start of the period at index - 1. For
            // example, index 2 measures from period 3's start to period 1's start.
            if (owner.index == 0) {
                owner.selectedPeriod.setPeriod_length(AppSettings.dateUtil.getPeriodLength(owner.context,
                        owner.selectedPeriod));
            } else {
                owner.selectedPeriod.setPeriod_length(AppSettings.dateUtil.daysBetween(
                        owner.selectedPeriod.getMenses_start(), owner.periods.getPeriods().get(owner.index - 1)
                                .getMenses_start()));
            }
            AppSettings.calendarDao.updatePeriod(owner.context, owner.selectedPeriod);
            WidgetUpdater.update(owner.context);
            ((LogActivity) owner.context).updateHeader();
        }
        // Dismisses the owner whether or not a period was updated.
        owner.dismiss();
    }
}
