/*
 * Converts the date chosen in a dialog to millis with LogActivity's calculator and hands it to the
 * static LogActivity.addPeriodStart.
 */
package com.dralavia.periodcalendar;

import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.dialog.DateSetListener;

final class LogDateSetListener
        implements DateSetListener
{

    final LogActivity activity;

    LogDateSetListener(LogActivity logactivity)
    {
        activity = logactivity;
    }

    @Override
    public final void onDateSet(int year, int month, int day)
    {
        DateUtil dateutil = activity.calculator;
        long date = dateutil.toMillis(year, month, day);
        LogActivity.addPeriodStart(activity, date);
    }
}
