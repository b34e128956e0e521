/*
 * Records the picked date as the current period's end, or asks for a date again when the period
 * would be too long.
 */
package com.dralavia.periodcalendar.dialog;

import android.os.Handler;

import com.dralavia.periodcalendar.MainActivity;
import com.dralavia.periodcalendar.core.DateUtil;

final class PeriodDateListener implements DateSetListener {

    private final DatePickerFactory owner;
    private final MainActivity activity;
    private final Handler handler;

    PeriodDateListener(DatePickerFactory owner, MainActivity activity, Handler handler) {
        this.owner = owner;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        long dataInputTime = DateUtil.toMillis(year, monthOfYear, dayOfMonth);
        PeriodLengthChecker checker = new PeriodLengthChecker();
        // isPeriodTooLong is static and gets only the picked time; the checker instance is needed
        // only to show the dialog.
        if (PeriodLengthChecker.isPeriodTooLong(dataInputTime)) {
            // A fresh listener from the factory handles the next pick, so the same check repeats
            // until an acceptable date is chosen.
            checker.showEndDateTooLongDialog(activity, owner.newPeriodDateListener(activity, handler));
        } else {
            boolean deleted = DateUtil.setPeriodEnd(activity, dataInputTime);
            com.dralavia.periodcalendar.util.WidgetUpdater.update(activity);
            // periodState becomes 1 when setPeriodEnd returns true and 2 otherwise; the widget is
            // refreshed before message 12 is posted.
            activity.periodState = deleted ? 1 : 2;
            handler.sendEmptyMessage(12);
        }
    }
}
