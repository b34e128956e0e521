/*
 * Handles a tap on a calendar cell. It moves the pressed highlight from the previously selected
 * cell to the tapped one, shows the tapped cell's info, and records the tapped cell's view id in
 * selectedDay.
 */
package com.dralavia.periodcalendar;

import android.view.View;

import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.view.CalendarCell;

final class CalendarCellClickListener
  implements View.OnClickListener
{
  final CalendarActivity activity;

  CalendarCellClickListener(CalendarActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // selectedDay holds a view id. findViewById returns null when no view has that id, so the null
    // check is needed before clearing the highlight.
    CalendarCell previousCell = (CalendarCell)this.activity.findViewById(this.activity.selectedDay);
    if (previousCell != null)
      previousCell.setPressedState(false);
    CalendarCell clickedCell = (CalendarCell)view;
    clickedCell.setPressedState(true);
    // a second click on the already selected cell
    if (this.activity.selectedDay == view.getId())
    {
      AnalyticsTracker.trackSecondaryEvent(this.activity, this.activity.pageName, "点击单元格", "单击");
      CalendarActivity.requestPeriodDialog(this.activity);
    }
    CalendarActivity.displayCellInfo(this.activity, (Cell)view.getTag());
    // The selection is updated last, so the check above compares against the earlier selection.
    // Tapping the same cell twice therefore requests the period dialog only on the second tap.
    this.activity.selectedDay = view.getId();
  }
}
