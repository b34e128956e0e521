package com.dralavia.periodcalendar.adapter;

import com.dralavia.periodcalendar.pill.Pill;

import java.text.Collator;
import java.util.Comparator;

/**
 * 按类别和药丸名排序的比较器
 */
final class PillNameComparator implements Comparator<Object> {

    final PillListAdapter adapter;// 包围类PillListAdapter

    PillNameComparator(PillListAdapter pillListAdapter) {
        this.adapter = pillListAdapter;
    }

    /**
     * Compares its two arguments for order. Returns a negative integer,
     * zero, or a positive integer as the first argument is less than, equal
     * to, or greater than the second.
     *
     * @param lhs the first object to be compared.
     * @param rhs the second object to be compared.
     * @return a negative integer, zero, or a positive integer as the
     * first argument is less than, equal to, or greater than the
     * second.
     */
    @Override
    public int compare(Object lhs, Object rhs) {
        Pill pillModel1 = (Pill) lhs;
        Pill pillModel2 = (Pill) rhs;
        if (pillModel1.getClassify() == pillModel2.getClassify()) {
            // Pills in the same class are ordered by name using a Collator for the adapter's
            // locale, so names sort by locale rules rather than by raw character codes.
            return Collator.getInstance(this.adapter.locale).compare(
                    pillModel1.getName(), pillModel2.getName());
        } else {
            // The arguments are reversed, so a higher classify sorts first: 1 (contraceptive),
            // then 0 (other), then -1 (header). refresh relies on this order to place its headers.
            return Integer.valueOf(pillModel2.getClassify()).compareTo(
                    pillModel1.getClassify());
        }
    }
}
