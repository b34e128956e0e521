/*
 * Applies timeline query results on the thread that created this handler. Message 1 comes from
 * TimeLineSearchTask: it replaces the whole notes list and builds a new adapter that carries the
 * search keyword. Message 2 comes from TimeLineLoadMoreTask: it appends a page to the existing
 * list and adapter. The notes list and adapter are shared with the item-click and scroll
 * listeners.
 */
package com.dralavia.periodcalendar;

import android.view.View;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dralavia.periodcalendar.adapter.TimelineAdapter;

import java.util.ArrayList;

final class TimeLineHandler extends Handler
{
  final TimeLineActivity activity;

  TimeLineHandler(TimeLineActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    int what = message.what;
    switch (what)
    {
    case 1:
      this.activity.notes.clear();
      Bundle data = message.getData();
      // The list arrives in the Bundle as the Serializable ArrayList that TimeLineSearchTask put
      // there.
      this.activity.notes.addAll((ArrayList)data.getSerializable("list"));
      this.activity.adapter = new TimelineAdapter(this.activity, this.activity.notes, data.getString("keyWord"), this.activity.themeColors, this.activity.themeIcons, this.activity.locale);
      this.activity.timelineList.setAdapter(this.activity.adapter);
      // The search layout is hidden once results arrive; TimeLineSearchTextWatcher makes it
      // visible again on the next edit.
      if (this.activity.searchLayout.getVisibility() == View.VISIBLE)
        this.activity.searchLayout.setVisibility(View.INVISIBLE);
      break;
    case 2:
      // drop the trailing footer entry before appending the next page
      if (this.activity.notes.size() != 0)
        this.activity.notes.remove(-1 + this.activity.notes.size());
      // After the footer entry is removed, the new page is appended. For example, 13 notes plus a
      // footer (14 entries) drop to 13, then grow to 26 with a full page.
      this.activity.notes.addAll((ArrayList)message.obj);
      // a full page of 13 entries means more may follow
      if (((ArrayList)message.obj).size() % 13 == 0)
        this.activity.adapter.setLoadingFooter(true);
      else
        this.activity.adapter.setLoadingFooter(false);
      // This is needed because notes was changed in place behind the existing adapter.
      this.activity.adapter.notifyDataSetChanged();
      break;
    default:
      break;
    }
  }
}
