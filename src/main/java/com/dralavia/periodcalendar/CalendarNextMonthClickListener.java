/*
 * Next-month button handler. It logs the click, advances currentTime by one month through
 * dateHelper, resets selectedDay to 1 and redraws. currentTime must be stored before
 * refreshCalendar is called with it.
 */
package com.dralavia.periodcalendar;

import android.view.View;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class CalendarNextMonthClickListener
  implements View.OnClickListener
{
  final CalendarActivity activity;

  CalendarNextMonthClickListener(CalendarActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    AnalyticsTracker.trackSecondaryEvent(this.activity, this.activity.pageName, "点击下个月", "");
    this.activity.currentTime = this.activity.dateHelper.nextMonth(this.activity.currentTime);
    this.activity.selectedDay = 1;
    this.activity.refreshCalendar(this.activity.currentTime);
  }
}
