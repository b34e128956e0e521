/*
 * Turns the picked day into millis, then either warns through PeriodLengthChecker or stores the
 * value as the period end through the calculator. The widget and header are refreshed only when
 * the store reports success.
 */
package com.dralavia.periodcalendar;

import com.dralavia.periodcalendar.core.CalendarDao;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.dialog.DateSetListener;
import com.dralavia.periodcalendar.dialog.PeriodLengthChecker;

/**
 * Checks a picked date and logs it, or shows a warning dialog when the
 * period would be too long.
 */
final class LogDatePickListener
        implements DateSetListener
{

    final LogActivity activity;

    LogDatePickListener(LogActivity logactivity)
    {
        activity = logactivity;
    }

    @Override
    public final void onDateSet(int year, int month, int day)
    {
        DateUtil dateutil = activity.calculator;
        long date = dateutil.toMillis(year, month, day);
        PeriodLengthChecker periodlengthchecker = new PeriodLengthChecker();
        // The length check is static; the instance only shows the warning, which is handed
        // endDateListener.
        if (PeriodLengthChecker.isPeriodTooLong(date))
        {
            periodlengthchecker.showEndDateTooLongDialog(activity, activity.endDateListener);
        } else
        {
            DateUtil dateutil1 = activity.calculator;
            LogActivity logactivity = activity;
            CalendarDao calendardao = activity.cycleInfo;
            // When setPeriodEnd returns false, the widget and header stay as they are.
            if (dateutil1.setPeriodEnd(logactivity, date))
            {
                com.dralavia.periodcalendar.util.WidgetUpdater.update(activity);
                activity.updateHeader();
            }
        }
    }
}
