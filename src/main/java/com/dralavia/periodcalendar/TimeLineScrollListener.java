/*
 * Starts a TimeLineLoadMoreTask thread when scrolling stops at the bottom of the timeline while
 * the adapter shows its loading footer.
 */
package com.dralavia.periodcalendar;

import android.widget.AbsListView;

final class TimeLineScrollListener
  implements AbsListView.OnScrollListener
{
  final TimeLineActivity activity;

  TimeLineScrollListener(TimeLineActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // scrollState 0 is SCROLL_STATE_IDLE. A last visible position equal to count minus 1 means the
    // final row is on screen, for example position 25 of 26 rows.
    if ((scrollState == 0) && (this.activity.adapter.getLoadingFooter()) && (view.getLastVisiblePosition() == -1 + view.getCount()))
      new Thread(new TimeLineLoadMoreTask(this)).start();
  }
}
