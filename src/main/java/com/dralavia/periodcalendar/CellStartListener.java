/*
 * Handles the choice list shown for a period-start day. Item 0 removes only the period that begins
 * on the selected day. It switches pregnancy mode off when that is the first stored period, and
 * redraws the calendar on success. Item 1 hands over to the delete confirmation for the whole
 * cell.
 */
package com.dralavia.periodcalendar;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;

final class CellStartListener implements DialogInterface.OnClickListener {
    final CalendarActivity calendarActivity;
    private final Cell cell;

    CellStartListener(CalendarActivity ca, Cell cll) {
        calendarActivity = ca;
        cell = cll;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean result;
        // which is the zero-based index of the tapped list item; any value other than 0 or 1 is
        // ignored.
        switch (which) {
            case 0:
                PeriodCompat period = new PeriodCompat();
                period.setMenses_start(calendarActivity.cells
                        .get(calendarActivity.selectedDay - 1).getNote()
                        .getDate());
                if (AppSettings.periods.size() > 0
                        && AppSettings.isPregnancyMode(calendarActivity)
                        && AppSettings.periods.get(0).getMenses_start() == period
                        .getMenses_start()) {
                    AppSettings.setPregnancyMode(calendarActivity, false);
                }

                // With no stored periods nothing is deleted, and unlike the cell delete path no
                // failure message is shown.
                if (AppSettings.periods.size() > 0) {
                    result = calendarActivity.dateHelper.deletePeriodRecord(
                            calendarActivity, period);
                } else {
                    result = false;
                }

                if (result) {
                    calendarActivity.refreshCalendar(calendarActivity.currentTime);
                }

                break;

            case 1:
                CalendarActivity.showDeleteTip(calendarActivity, cell);
                break;

            default:
                break;
        }

    }
}
