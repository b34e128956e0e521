/*
 * Click handler that returns to the calendar through backToCalendar, doing the same as
 * TimeLineSecondClickListener.
 */
package com.dralavia.periodcalendar;

import android.view.View;

final class TimeLineDefaultClickListener
  implements View.OnClickListener
{
  final TimeLineActivity activity;

  TimeLineDefaultClickListener(TimeLineActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.backToCalendar();
  }
}
