/*
 * Handles the confirmation to delete a calendar day's data. If the cell marks a period start, it
 * removes the period record; if it marks a period end, it removes the end mark. It then deletes
 * the day's note, reports failure only when both deletions fail, and refreshes the calendar and
 * the home-screen widget.
 */
package com.dralavia.periodcalendar;

import android.content.DialogInterface;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.util.ToastUtils;
import com.dralavia.periodcalendar.util.WidgetUpdater;

import java.lang.ref.WeakReference;

final class CellDeleteListener implements DialogInterface.OnClickListener {
    final CalendarActivity calendarActivity;
    private final Cell cell;

    CellDeleteListener(CalendarActivity ca, Cell cll) {
        calendarActivity = ca;
        cell = cll;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean result1;
        // The start date comes from the cell at selectedDay - 1, so selectedDay is one-based; day
        // 5 reads index 4.
        if (cell.isMensesStart()) {
            PeriodCompat period = new PeriodCompat();
            period.setMenses_start(calendarActivity.cells
                    .get(calendarActivity.selectedDay - 1).getNote()
                    .getDate());
            // Deleting the start of the first stored period while pregnancy mode is on also
            // switches pregnancy mode off.
            if (AppSettings.periods.size() > 0
                    && AppSettings.isPregnancyMode(calendarActivity)
                    && AppSettings.periods.get(0).getMenses_start() == period
                    .getMenses_start()) {
                AppSettings.setPregnancyMode(calendarActivity, false);
            }
            if (AppSettings.periods.size() > 0) {
                result1 = calendarActivity.dateHelper.deletePeriodRecord(
                        calendarActivity, period);
            } else {
                result1 = false;
            }
        } else if (cell.isMensesEnd()) {
            if (AppSettings.periods.size() > 0) {
                result1 = calendarActivity.dateHelper.removeMensesEnd(
                        calendarActivity, cell.getNote().getDate());
            } else {
                result1 = false;
            }
        } else {
            result1 = false;
        }

        // The note is deleted in every case, including after a period change, so one confirmation
        // clears both.
        boolean result2 = calendarActivity.dataProvider.deleteNote(
                calendarActivity,
                calendarActivity.cells.get(calendarActivity.selectedDay - 1)
                        .getNote().getDate());
        // Success of either step counts as a change worth redrawing; the widget is updated even
        // when both fail.
        if (!result2 && !result1) {
            ToastUtils.showToast(new WeakReference<>(calendarActivity),
                    calendarActivity.getString(R.string.delete_cell_failed));
        } else {
            calendarActivity.refreshCalendar(calendarActivity.currentTime);
        }
        WidgetUpdater.update(calendarActivity);
    }
}
