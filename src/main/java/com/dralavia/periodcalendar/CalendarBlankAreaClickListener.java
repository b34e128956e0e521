/*
 * Click handler bound to one calendar Cell. It does the same as CalendarAddNoteClickListener,
 * logging under its own action label so the two entry points can be told apart, then passes the
 * cell to CalendarActivity.openEntry.
 */
package com.dralavia.periodcalendar;

import android.view.View;

import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class CalendarBlankAreaClickListener
  implements View.OnClickListener
{
  final CalendarActivity activity;
  private final Cell cell;

  CalendarBlankAreaClickListener(CalendarActivity activity, Cell cell)
  {
    this.activity = activity;
    this.cell = cell;
  }

  @Override
  public final void onClick(View view)
  {
    AnalyticsTracker.trackSecondaryEvent(this.activity, this.activity.pageName, "添加备注", "点击空白区域");
    CalendarActivity.openEntry(this.activity, this.cell);
  }
}
