/*
 * Background job that exports the calendar history through HistoryExporter, then posts code 3 with
 * the resulting path to the activity's handler. The handler is also given to the exporter itself.
 */
package com.dralavia.periodcalendar;

import android.os.Message;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.HistoryExporter;

/**
 * 导出数据文件 <br>
 */
final class ExportTask implements Runnable {
    final SettingActivity activity;

    ExportTask(SettingActivity paramSettingActivity) {
        this.activity = paramSettingActivity;
    }

    public final void run() {
        String resultPath = new HistoryExporter().exportHistory(this.activity, AppSettings.dateUtil, AppSettings.calendarDao, this.activity.locale, this.activity.handler);
        Message localMessage = Message.obtain();
        localMessage.what = 3;
        // The path is posted even when it is null; the receiving handler decides what to do with
        // that.
        localMessage.obj = resultPath;
        this.activity.handler.sendMessage(localMessage);
    }
}
