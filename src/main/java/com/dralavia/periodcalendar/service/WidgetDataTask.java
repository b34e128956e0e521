/*
 * Worker task that computes day counts for home screen widgets and posts them to WidgetService's
 * handler. If no periods are held in memory, it first loads them for the current uid into the
 * static AppSettings.periods. It then fills arg1 with the days to the next period and/or arg2 with
 * the days to ovulation, depending on the type. The reply's what equals that type. On failure it
 * sends what=7, which WidgetHandler treats as a plain stop.
 */
package com.dralavia.periodcalendar.service;

import android.os.Message;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.CalendarDao;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.util.CrashReporter;
import com.dralavia.periodcalendar.util.PeriodDayCalculator;

final class WidgetDataTask implements Runnable
{
    /**
     * Reused as the reply's what, so WidgetHandler chooses which widgets to update from it. A type
     * with no case below is sent with both args left at 0.
     */
    private final int type;
    final WidgetService service;

    WidgetDataTask(WidgetService widgetservice, int type)
    {
        super();
        service = widgetservice;
        this.type = type;
    }

    public final void run()
    {
        try
        {
            CalendarDao calendardao = new CalendarDao();
            // Loading only when the list is empty lets later runs reuse periods that are already
            // held.
            if (AppSettings.periods.size() <= 0)
            {
                // A stored uid of -1 means none was saved; uid 0 is then set only when
                // DateUtil.needsSync returns true.
                if (AppSettings.getPreferences(service).getInt("uid", -1) == -1)
                {
                    if (DateUtil.needsSync(service))
                        AppSettings.setUid(service, 0);
                    else
                    if (DateUtil.needsSync(service))
                        AppSettings.setUid(service, 0);
                }
                // The selection text is "uid=" plus the current uid, for example "uid=0".
                AppSettings.periods = calendardao.loadPeriods(service, (new StringBuilder("uid=")).append(AppSettings.getCurrentUid(service)).toString(), "", true);
            }
            PeriodDayCalculator perioddaycalculator = new PeriodDayCalculator();
            Message message = Message.obtain();
            message.what = type;
            // Each type computes only the counts it needs. Types 2 and 5 fill arg1, 3 and 6 fill
            // arg2, and 0, 1 and 4 fill both; any arg not set stays 0.
            switch (type)
            {
            case 2: // '\002'
            case 5: // '\005'
                message.arg1 = perioddaycalculator.getDaysToNextPeriod(service);
                break;

            case 3: // '\003'
            case 6: // '\006'
                message.arg2 = perioddaycalculator.getDaysToOvulation(service);
                break;

            case 1: // '\001'
            case 4: // '\004'
                message.arg1 = perioddaycalculator.getDaysToNextPeriod(service);
                message.arg2 = perioddaycalculator.getDaysToOvulation(service);
                break;

            case 0: // '\0'
                message.arg1 = perioddaycalculator.getDaysToNextPeriod(service);
                message.arg2 = perioddaycalculator.getDaysToOvulation(service);
                break;
            }
            WidgetService widgetservice = service;
            widgetservice.handler.sendMessage(message);
            return;
        }
        catch (Exception exception)
        {
            CrashReporter.getInstance(service).logException(exception, false);
            exception.printStackTrace();
            // 7 is the failure code and carries no day counts.
            service.handler.sendEmptyMessage(7);
        }
    }
}
