/*
 * Date-picker callback that converts the picked year, month and day to milliseconds with the
 * activity's dateHelper and hands them to jumpToDate. It does not set currentTime or selectedDay
 * itself.
 */
package com.dralavia.periodcalendar;

import com.dralavia.periodcalendar.dialog.DateSetListener;

final class CalendarJumpDateListener
  implements DateSetListener
{
  final CalendarActivity activity;

  CalendarJumpDateListener(CalendarActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDateSet(int year, int month, int day)
  {
    long time = this.activity.dateHelper.toMillis(year, month, day);
    this.activity.jumpToDate(time);
  }
}
