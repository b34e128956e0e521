package com.dralavia.periodcalendar;

import android.view.MotionEvent;
import android.view.View;

import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class CalendarCellTouchListener
  implements View.OnTouchListener
{
  final CalendarActivity activity;
  private final Cell cell;

  CalendarCellTouchListener(CalendarActivity activity, Cell cell)
  {
    this.activity = activity;
    this.cell = cell;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    switch (event.getAction())
    {
    // Action 0 is ACTION_DOWN and 1 is ACTION_UP. lastTouchTime lives on the activity, so all cells
    // share one timer.
    case 0:
      this.activity.lastTouchTime = System.currentTimeMillis();
      break;
    // For example, a release 80 ms after the press adds a note, but one after 150 ms does not.
    case 1:
      // only a short tap (under 100 ms) opens the note editor
      if (System.currentTimeMillis() - this.activity.lastTouchTime < 100L)
      {
        AnalyticsTracker.trackSecondaryEvent(this.activity, this.activity.pageName, "添加备注", "触摸备注");
        CalendarActivity.openEntry(this.activity, this.cell);
      }
      break;
    default:
      break;
    }
    // Returning false lets other listeners still receive the touch.
    return false;
  }
}
