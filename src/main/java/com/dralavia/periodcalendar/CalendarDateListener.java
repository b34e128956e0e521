/*
 * Turns a date picked in a dialog into milliseconds through the calendar activity's date helper,
 * then asks CalendarActivity to move the calendar to that date.
 */
package com.dralavia.periodcalendar;

import com.dralavia.periodcalendar.dialog.DateSetListener;

final class CalendarDateListener implements DateSetListener {
    final CalendarActivity activity;

    CalendarDateListener(CalendarActivity ca) {
        activity = ca;
    }

    @Override
    public final void onDateSet(int year, int month, int day) {
        CalendarActivity.safeChangeMonth(activity, activity.dateHelper.toMillis(year, month, day));
    }
}
