package com.dralavia.periodcalendar;

import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.dialog.DateSetListener;

/**
 * Hands the date picked in the period end picker to CalendarActivity.endPeriod.
 */
final class EndDateSetListener
  implements DateSetListener
{
  final CalendarActivity activity;

  EndDateSetListener(CalendarActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDateSet(int year, int month, int day)
  {
    // The picker's year, month and day become one millisecond time before endPeriod sees them.
    CalendarActivity.endPeriod(this.activity, DateUtil.toMillis(year, month, day));
  }
}
