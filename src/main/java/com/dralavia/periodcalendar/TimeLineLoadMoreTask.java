/*
 * Background job started by TimeLineScrollListener to fetch the next page of notes. It increments
 * the activity's shared page counter, then loads plain history when the trimmed search text is
 * empty or runs a search with the escaped text otherwise. The page is posted to the handler as
 * message 2, with the list in obj.
 */
package com.dralavia.periodcalendar;

import android.os.Message;

import com.dralavia.periodcalendar.core.AppSettings;

import java.util.ArrayList;

final class TimeLineLoadMoreTask
  implements Runnable
{
  final TimeLineScrollListener owner;

  TimeLineLoadMoreTask(TimeLineScrollListener owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    ArrayList list = new ArrayList();
    String str = this.owner.activity.searchEdit.getText().toString().trim();
    TimeLineActivity timeLineActivity = this.owner.activity;
    // page is incremented before the query. Because TimeLineSearchTask sets it to 1, the first
    // load-more after a search requests page 2.
    timeLineActivity.page = (1 + timeLineActivity.page);
    if (str.equals(""))
      list.addAll(AppSettings.calendarDao.loadHistory(this.owner.activity, this.owner.activity.page));
    else
    {
      // Slashes are doubled first so the escapes added afterwards are not doubled again. For
      // example, 50%_off becomes 50/%/_off.
      String escaped = str.replace("/", "//").replace("'", "''").replace("_", "/_").replace("%", "/%");
      list.addAll(AppSettings.calendarDao.searchNotes(this.owner.activity, escaped, this.owner.activity.page));
    }
    Message message = Message.obtain();
    message.what = 2;
    message.obj = list;
    this.owner.activity.handler.sendMessage(message);
  }
}
