/*
 * Gesture callbacks for the calendar where only a fling has an effect. A horizontal drag of 100 px
 * or more moves the calendar one month forward or back, updating currentTime and selectedDay as
 * the month buttons do. The other callbacks do nothing or return false.
 */
package com.dralavia.periodcalendar;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class CalendarSwipeGestureListener
  implements GestureDetector.OnGestureListener
{
  final CalendarActivity activity;

  CalendarSwipeGestureListener(CalendarActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onDown(MotionEvent event)
  {
    return false;
  }

  @Override
  public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY)
  {
    boolean handled = true;
    // a horizontal swipe of at least 100 px changes the month
    if (start.getX() - end.getX() >= 100.0F)
    {
      // The finger moved left, so start.x minus end.x is positive. For example, 400 to 250 gives
      // 150, which meets the threshold and shows the next month.
      AnalyticsTracker.trackSecondaryEvent(this.activity, this.activity.pageName, "滑动下个月", "");
      this.activity.currentTime = this.activity.dateHelper.nextMonth(this.activity.currentTime);
      this.activity.selectedDay = 1;
      this.activity.refreshCalendar(this.activity.currentTime);
    }
    else if (end.getX() - start.getX() >= 100.0F)
    {
      // The finger moved right. For example, 100 to 260 gives 160, so the previous month is shown;
      // a 60 px move in either direction matches neither branch.
      AnalyticsTracker.trackSecondaryEvent(this.activity, this.activity.pageName, "滑动上个月", "");
      this.activity.currentTime = this.activity.dateHelper.prevMonth(this.activity.currentTime);
      this.activity.selectedDay = 1;
      this.activity.refreshCalendar(this.activity.currentTime);
    }
    else
      handled = false;
    // Only horizontal distance is tested and velocity is ignored, so a diagonal fling still
    // changes the month if it spans 100 px across.
    return handled;
  }

  @Override
  public final void onLongPress(MotionEvent event)
  {
  }

  @Override
  public final boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY)
  {
    return false;
  }

  @Override
  public final void onShowPress(MotionEvent event)
  {
  }

  @Override
  public final boolean onSingleTapUp(MotionEvent event)
  {
    return false;
  }
}
