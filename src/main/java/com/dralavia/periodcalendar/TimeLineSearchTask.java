/*
 * Background job that runs a fresh timeline query. It resets the shared page counter to 1, then
 * loads the first page of history for an empty keyword or searches with the escaped keyword
 * otherwise. It posts the list and the raw keyword to the handler as message 1, which replaces the
 * displayed list.
 */
package com.dralavia.periodcalendar;

import android.os.Bundle;
import android.os.Message;

import com.dralavia.periodcalendar.core.AppSettings;

import java.util.ArrayList;

final class TimeLineSearchTask
  implements Runnable
{
  final TimeLineActivity activity;
  private final String keyWord;

  TimeLineSearchTask(TimeLineActivity activity, String keyWord)
  {
    this.activity = activity;
    this.keyWord = keyWord;
  }

  @Override
  public final void run()
  {
    ArrayList list = new ArrayList();
    this.activity.page = 1;
    if (this.keyWord.equals(""))
      list.addAll(AppSettings.calendarDao.loadHistory(this.activity, this.activity.page));
    else
    {
      // escape the LIKE wildcards and quotes, using '/' as the escape character
      String str = this.keyWord.replace("/", "//").replace("'", "''").replace("_", "/_").replace("%", "/%");
      // A single quote is doubled for the SQL string, so it's becomes it''s before the search.
      list.addAll(AppSettings.calendarDao.searchNotes(this.activity, str, this.activity.page));
    }
    Message message = Message.obtain();
    message.what = 1;
    Bundle bundle = new Bundle();
    bundle.putSerializable("list", list);
    // The unescaped keyword is sent so the adapter receives the text as typed.
    bundle.putString("keyWord", this.keyWord);
    message.setData(bundle);
    this.activity.handler.sendMessage(message);
  }
}
