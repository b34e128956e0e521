/*
 * Compares notes by date in descending order, so sorting with it puts later dates first.
 */
package com.dralavia.periodcalendar.core;

import com.dralavia.periodcalendar.model_compat.NoteCompat;

import java.util.Comparator;

/**
 * Orders history notes newest first.
 */
final class NoteDateComparator implements Comparator<NoteCompat> {

    NoteDateComparator(CalendarDao calendarDao) {
    }

    @Override
    public int compare(NoteCompat first, NoteCompat second) {
        // The arguments are swapped: first=5 and second=9 give a positive result, so 9 sorts
        // before 5.
        return Long.compare(second.getDate(), first.getDate());
    }
}
