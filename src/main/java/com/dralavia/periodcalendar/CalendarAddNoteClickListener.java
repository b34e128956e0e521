/*
 * Click handler bound to one calendar Cell. It sends an add-note analytics event under the
 * activity's page name, then passes that cell to CalendarActivity.openEntry.
 */
package com.dralavia.periodcalendar;

import android.view.View;

import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class CalendarAddNoteClickListener
  implements View.OnClickListener
{
  final CalendarActivity activity;
  private final Cell cell;

  CalendarAddNoteClickListener(CalendarActivity activity, Cell cell)
  {
    this.activity = activity;
    this.cell = cell;
  }

  @Override
  public final void onClick(View view)
  {
    AnalyticsTracker.trackSecondaryEvent(this.activity, this.activity.pageName, "添加备注", "点击添加备注");
    CalendarActivity.openEntry(this.activity, this.cell);
  }
}
