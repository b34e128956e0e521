/*
 * Click handler for a note in the side list, bound to one Cell. It logs an add-note event with its
 * own action label and passes the cell to CalendarActivity.openEntry.
 */
package com.dralavia.periodcalendar;

import android.view.View;

import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class CalendarSideListNoteClickListener
  implements View.OnClickListener
{
  final CalendarActivity activity;
  private final Cell cell;

  CalendarSideListNoteClickListener(CalendarActivity activity, Cell cell)
  {
    this.activity = activity;
    this.cell = cell;
  }

  @Override
  public final void onClick(View view)
  {
    AnalyticsTracker.trackSecondaryEvent(this.activity, this.activity.pageName, "添加备注", "点击右侧列表");
    CalendarActivity.openEntry(this.activity, this.cell);
  }
}
