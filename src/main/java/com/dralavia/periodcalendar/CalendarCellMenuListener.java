/*
 * Handles a choice from a cell's option menu, logging each chosen item first. Item 0 starts a
 * period on the cell's day within the month shown, item 1 passes the cell to openEntry, and item 2
 * opens the legend. Every index, including unknown ones, clears dialogShowing and dismisses the
 * dialog.
 */
package com.dralavia.periodcalendar;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

import java.util.Calendar;

final class CalendarCellMenuListener
  implements DialogInterface.OnClickListener
{
  final CalendarActivity activity;
  private final Cell cell;

  CalendarCellMenuListener(CalendarActivity activity, Cell cell)
  {
    this.activity = activity;
    this.cell = cell;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // dialogShowing is cleared first, whichever item was picked.
    this.activity.dialogShowing = false;
    switch (which)
    {
    case 0:
      AnalyticsTracker.trackSecondaryEvent(this.activity, this.activity.pageName, "输入_经期开始", "单元格选项");
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(this.activity.currentTime);
      // This keeps the year, month and time of day of currentTime and swaps in the cell's day. For
      // example, a currentTime in month M with cell day 14 yields the 14th of month M.
      calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), this.cell.getDay());
      CalendarActivity.pickPeriodStart(this.activity, calendar.getTimeInMillis());
      break;
    case 1:
      AnalyticsTracker.trackSecondaryEvent(this.activity, this.activity.pageName, "添加备注", "单元格选项");
      CalendarActivity.openEntry(this.activity, this.cell);
      break;
    case 2:
      AnalyticsTracker.trackSecondaryEvent(this.activity, this.activity.pageName, "打开帮助", "单元格选项");
      CalendarActivity.openLegend(this.activity);
      break;
    default:
      break;
    }
    dialog.dismiss();
  }
}
