/*
 * Ends pregnancy mode when its dialog button is clicked. It clears the pregnancy setting, marks
 * the period as reset, and saves the first stored period with a recomputed length. It then
 * refreshes widgets, calls the owner's completion listener and updates the visible screen.
 */
package com.dralavia.periodcalendar.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.dralavia.periodcalendar.CalendarActivity;
import com.dralavia.periodcalendar.LogActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.util.WidgetUpdater;

final class ResetPeriodListener implements DialogInterface.OnClickListener {
    ResetPeriodListener(PregnancyDialog pregnancyDialog, Context context) {
        owner = pregnancyDialog;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        AppSettings.setPregnancyMode(context, false);
        AppSettings.setPeriodReset(context, true);
        // Needs at least one stored period; the first entry is the one edited.
        PeriodCompat period = AppSettings.periods.get(0);
        period.setPregnancy(false);
        period.setPeriod_length(AppSettings.dateUtil.getPeriodLength(context, period));
        AppSettings.calendarDao.updatePeriod(context, period);
        WidgetUpdater.update(context);
        if (owner.listener != null) {
            owner.listener.onComplete();
        }
        // Only LogActivity and CalendarActivity are refreshed here; other contexts rely on the
        // completion listener.
        if (context instanceof LogActivity) {
            ((LogActivity) context).updateHeader();
        } else if (context instanceof CalendarActivity) {
            ((CalendarActivity) context).refreshCalendar(((CalendarActivity) context).currentTime);
        }
    }

    private final Context context;
    final PregnancyDialog owner;
}
