/*
 * Previous-month button handler. It logs the click, moves currentTime back one month through
 * dateHelper, resets selectedDay to 1 and redraws. currentTime must be stored before
 * refreshCalendar is called with it.
 */
package com.dralavia.periodcalendar;

import android.view.View;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class CalendarPreviousMonthClickListener
  implements View.OnClickListener
{
  final CalendarActivity activity;

  CalendarPreviousMonthClickListener(CalendarActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    AnalyticsTracker.trackSecondaryEvent(this.activity, this.activity.pageName, "点击上个月", "");
    this.activity.currentTime = this.activity.dateHelper.prevMonth(this.activity.currentTime);
    this.activity.selectedDay = 1;
    this.activity.refreshCalendar(this.activity.currentTime);
  }
}
