/*
 * Guards period entry against an end date that runs too far. isPeriodTooLong reads the first entry
 * of the shared AppSettings.periods list. showEndDateTooLongDialog warns the user and, through
 * ReEnterDateListener, opens a new end-date picker that reports to the same DateSetListener.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;

public final class PeriodLengthChecker {
    // True when the date lies after the end of the latest period and that period lasts 15 days or more.
    public static boolean isPeriodTooLong(long date) {
        int period_length = 0;
        long period_end = 0;
        if (AppSettings.periods.size() > 0) {
            PeriodCompat temp = (PeriodCompat) AppSettings.periods.get(0);
            if (temp != null) {
                // The end is the last day counted, inclusive. For example, a period starting on
                // day D with a length of 5 ends on D + 4.
                period_end = DateUtil.addDays(temp.getMenses_start(), temp.getPeriod_length() - 1);
                period_length = temp.getPeriod_length();
            }
        }
        // period_end stays 0 when the list is empty or its first entry is null, so with no stored
        // period the result is always false.
        if (period_end == 0 || date <= period_end || period_length < 15) {
            return false;
        }
        return true;
    }

    public final void showEndDateTooLongDialog(Context context, DateSetListener l) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.warning);
        builder.setMessage(R.string.period_input_end_date_too_long);
        // The dialog has only a re-enter button; it has no cancel button.
        builder.setPositiveButton(R.string.re_enter, new ReEnterDateListener(this, l, context));
        builder.create();
        builder.show();
    }
}
