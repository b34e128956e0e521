/*
 * Orders objects by the long that DateUtil.parseDate returns for each one's toString text, with
 * the smaller parsed value first.
 */
package com.dralavia.periodcalendar.util;

import com.dralavia.periodcalendar.core.DateUtil;

import java.util.Comparator;

final class DateKeyComparator implements Comparator<Object> {
    final HistoryExporter exporter;
    private final DateUtil dateUtil;

    DateKeyComparator(
            HistoryExporter historyUtils,
            DateUtil dateUtil) {
        exporter = historyUtils;
        this.dateUtil = dateUtil;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        long dateInput1 = DateUtil.parseDate(obj.toString());
        long longDate2 = DateUtil.parseDate(obj1.toString());
        // Compares explicitly rather than subtracting the two longs, so a large gap cannot
        // overflow or truncate into an int of the wrong sign.
        return dateInput1 > longDate2 ? 1 : dateInput1 == longDate2 ? 0 : -1;
    }
}
