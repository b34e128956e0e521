package com.dralavia.periodcalendar;

import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.dialog.DateSetListener;

/**
 * Hands the date picked in the period start picker to CalendarActivity.startPeriod.
 */
final class StartDateSetListener
  implements DateSetListener
{
  final CalendarActivity activity;

  StartDateSetListener(CalendarActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDateSet(int year, int month, int day)
  {
    // startPeriod is static and takes the activity passed in. The picked date reaches it as
    // milliseconds from DateUtil.toMillis.
    CalendarActivity.startPeriod(this.activity, DateUtil.toMillis(year, month, day));
  }
}
