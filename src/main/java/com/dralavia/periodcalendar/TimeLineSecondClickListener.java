/*
 * Click handler that returns to the calendar through backToCalendar, doing the same as
 * TimeLineDefaultClickListener.
 */
package com.dralavia.periodcalendar;

import android.view.View;

final class TimeLineSecondClickListener
  implements View.OnClickListener
{
  final TimeLineActivity activity;

  TimeLineSecondClickListener(TimeLineActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.backToCalendar();
  }
}
