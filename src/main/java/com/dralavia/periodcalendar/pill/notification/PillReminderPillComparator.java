/*
 * Orders pills by ascending pill type, compared as Integer values. Two pills of the same type
 * compare as 0, so their order comes from the sort that uses this comparator.
 */
package com.dralavia.periodcalendar.pill.notification;

import com.dralavia.periodcalendar.pill.Pill;

import java.util.Comparator;

final class PillReminderPillComparator implements Comparator {

    final PillReminderActivity activity;

    PillReminderPillComparator(PillReminderActivity pillreminderactivity) {
        activity = pillreminderactivity;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        Pill pill = (Pill)obj;
        Pill pill1 = (Pill)obj1;
        return Integer.valueOf(pill.getPillType()).compareTo(Integer.valueOf(pill1.getPillType()));
    }
}
