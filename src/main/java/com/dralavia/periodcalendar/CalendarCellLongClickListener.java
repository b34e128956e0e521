/*
 * Handles a long press on a calendar cell. It gives feedback through DialogUtil, logs the event
 * and moves the pressed highlight to the pressed cell. It then makes that cell the selection,
 * requests the period dialog and shows the cell's info. Unlike a tap, the dialog is requested on
 * the first press.
 */
package com.dralavia.periodcalendar;

import android.view.View;

import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.DialogUtil;
import com.dralavia.periodcalendar.view.CalendarCell;

final class CalendarCellLongClickListener
  implements View.OnLongClickListener
{
  final CalendarActivity activity;

  CalendarCellLongClickListener(CalendarActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onLongClick(View view)
  {
    DialogUtil.getInstance(this.activity).performFeedback();
    AnalyticsTracker.trackSecondaryEvent(this.activity, this.activity.pageName, "点击单元格", "长按");
    CalendarCell previousCell = (CalendarCell)this.activity.findViewById(this.activity.selectedDay);
    if (previousCell != null)
      previousCell.setPressedState(false);
    ((CalendarCell)view).setPressedState(true);
    this.activity.selectedDay = view.getId();
    CalendarActivity.requestPeriodDialog(this.activity);
    CalendarActivity.displayCellInfo(this.activity, (Cell)view.getTag());
    // Returning false leaves the long press unconsumed, so the framework may also deliver a click
    // to the cell's click listener after this.
    return false;
  }
}
