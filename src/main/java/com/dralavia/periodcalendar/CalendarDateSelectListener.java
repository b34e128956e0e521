/*
 * Date-picker callback that converts the picked date to currentTime through dateHelper, resets
 * selectedDay to 1, and redraws the calendar for that time.
 */
package com.dralavia.periodcalendar;

import com.dralavia.periodcalendar.dialog.DateSetListener;

final class CalendarDateSelectListener
  implements DateSetListener
{
  final CalendarActivity activity;

  CalendarDateSelectListener(CalendarActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDateSet(int year, int month, int day)
  {
    this.activity.currentTime = this.activity.dateHelper.toMillis(year, month, day);
    this.activity.selectedDay = 1;
    this.activity.refreshCalendar(this.activity.currentTime);
  }
}
