/*
 * Keeps the owning PeriodDateDialog's year, month and day equal to the picker's on each change and
 * refreshes its weekday label, so the OK listener checks the latest selection.
 */
package com.dralavia.periodcalendar.dialog;

import android.widget.DatePicker;

import com.dralavia.periodcalendar.core.AppSettings;

final class DatePickerChangeListener implements DatePicker.OnDateChangedListener {

    DatePickerChangeListener(PeriodDateDialog periodDateDialog) {
        dialog = periodDateDialog;
    }

    @Override
    public final void onDateChanged(DatePicker datepicker, int i, int j, int k) {
        // month arrives zero-based, as DatePicker reports it.
        dialog.year = i;
        dialog.month = j;
        dialog.day = k;
        dialog.weekView.setText(AppSettings.dateUtil.formatWeekday(dialog.context, AppSettings.dateUtil.toMillis(dialog.year, dialog.month, dialog.day), dialog.context.getResources().getConfiguration().locale));
    }


    final PeriodDateDialog dialog;
}
