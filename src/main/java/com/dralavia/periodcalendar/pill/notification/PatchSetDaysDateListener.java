/*
 * Turns a date picked in the dialog into a start-of-day timestamp. It stores that as the patch
 * screen's selected date, shows it formatted in the screen's locale and recomputes the day fields.
 */
package com.dralavia.periodcalendar.pill.notification;

import com.dralavia.periodcalendar.dialog.DateSetListener;

import java.util.Calendar;

final class PatchSetDaysDateListener implements DateSetListener {

    final PatchSetDaysActivity activity;

    @Override
    public final void onDateSet(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Zeroing hour, minute, second and millisecond gives the start of the chosen day in the
        // default time zone. Calendar.set counts months from 0.
        calendar.set(year, month, day, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        activity.selectedDate = calendar.getTimeInMillis();
        activity.dateText.setText(activity.dateUtil.formatDate(activity, activity.selectedDate, activity.locale));
        PatchSetDaysActivity.updateDays(activity);
    }

    PatchSetDaysDateListener(PatchSetDaysActivity patchsetdaysactivity) {
        activity = patchsetdaysactivity;
    }
}
