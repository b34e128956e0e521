/*
 * Background job that deletes the app database and rebuilds it from the file at path through
 * RestoreUtils and calendarDao. It logs whether the restore worked, then sends message 125 to the
 * activity's handler. That message carries the exception text, the send-log flag, and the result
 * code joined to the path.
 */
package com.dralavia.periodcalendar;

import android.os.Bundle;
import android.os.Message;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.RestoreUtils;

final class DatabaseRestoreTask
  implements Runnable
{
  final BaseActivity activity;
  private final String path;
  private final String exception;
  private final boolean sendLog;

  DatabaseRestoreTask(BaseActivity activity, String path, String exception, boolean sendLog)
  {
    this.activity = activity;
    this.path = path;
    this.exception = exception;
    this.sendLog = sendLog;
  }

  @Override
  public final void run()
  {
    this.activity.deleteDatabase("PC.db");
    int result = new RestoreUtils().restoreFromFile(this.activity, AppSettings.calendarDao, this.path);
    // A result of 0 counts as success. Any other value is logged with that code appended to the
    // label.
    if (result == 0)
      AnalyticsTracker.trackEvent(this.activity, "数据库异常", "自动恢复", "结果:成功");
    else
      AnalyticsTracker.trackEvent(this.activity, "数据库异常", "自动恢复", "结果:失败" + result);
    Message message = Message.obtain();
    Bundle bundle = new Bundle();
    bundle.putString("exception", this.exception);
    bundle.putBoolean("doSendLog", this.sendLog);
    // Packs the result code and the path into one string split by '#'. For example, result 0 and
    // path /x/b.db give "0#/x/b.db".
    bundle.putString("path", result + "#" + this.path);
    message.setData(bundle);
    message.what = 125;
    this.activity.handler.sendMessage(message);
  }
}
