/*
 * Stores a picked date as the pill's start date at the start of that day and shows it formatted.
 * It recomputes the day fields only when the pill is not on an every-day schedule.
 */
package com.dralavia.periodcalendar.pill.notification;

import com.dralavia.periodcalendar.dialog.DateSetListener;

import java.util.Calendar;

final class PillSetDaysDateListener implements DateSetListener {

    final PillSetDaysActivity activity;

    PillSetDaysDateListener(PillSetDaysActivity pillsetdaysactivity) {
        activity = pillsetdaysactivity;
    }

    @Override
    public final void onDateSet(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Hour, minute, second and millisecond are zeroed, and Calendar.set counts months from 0.
        calendar.set(year, month, day, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        activity.pill.setStartDate(calendar.getTimeInMillis());
        // The label reads the start date back from the pill, so it shows exactly the stored value.
        activity.dateText.setText(activity.dateUtil.formatDate(activity, activity.pill.getStartDate(), activity.locale));
        // For every-day pills the date still changes, but updateDays is skipped.
        if (!activity.pill.isEverydayPill()) {
            PillSetDaysActivity.updateDays(activity);
        }
    }
}
