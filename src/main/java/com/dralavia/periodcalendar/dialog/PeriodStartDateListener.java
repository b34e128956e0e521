/*
 * Records a new period start from a picked date after two checks. First, when a matching period is
 * found, a pick on the same day does nothing and a pick within 3 days shows the early-start tip
 * instead. Second, a start that falls on or before the end of an earlier period is rejected with a
 * tip showing both dates. Only when both checks pass is a period inserted, the widget updated,
 * periodState set and message 12 posted.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.AlertDialog;
import android.os.Handler;
import android.text.Html;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.MainActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;

final class PeriodStartDateListener implements DateSetListener {

    private final DatePickerFactory owner;
    private final MainActivity activity;
    private final Handler handler;

    PeriodStartDateListener(DatePickerFactory owner, MainActivity activity, Handler handler) {
        this.owner = owner;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        long startDate = DateUtil.toMillis(year, monthOfYear, dayOfMonth);
        boolean shouldInputNewStart = false;
        // In pregnancy mode, or when no periods are loaded, the first check is skipped.
        if (!AppSettings.isPregnancyMode(activity) && AppSettings.periods != null && AppSettings.periods.size() > 0) {
            PeriodCompat period = DateUtil.findPeriod(startDate);
            // Stays at Integer.MAX_VALUE when no period is found, which falls through to the
            // new-start branch.
            int dayDiff = Integer.MAX_VALUE;
            if (period != null) {
                dayDiff = DateUtil.daysBetween(period.getMenses_start(), startDate);
            }
            if (dayDiff == 0) {
                return;
            } else if (Math.abs(dayDiff) < 4) {
                new EarlyStartDialog().showEarlyStartTip(activity, period, dayDiff, null);
            } else {
                shouldInputNewStart = true;
            }
        } else {
            shouldInputNewStart = true;
        }
        
        // A start date that falls within the previous period is rejected with a tip
        if(shouldInputNewStart) {
            PeriodCompat period = null;
            // Takes the first period, in list order, whose start is before the picked date; if
            // none matches, period ends up null.
            for (int i = 0; i < AppSettings.periods.size(); i++) {
                period = AppSettings.periods.get(i);
                // Formatting and then parsing the start normalises it before comparing it with
                // startDate.
                if (DateUtil.parseDate(DateUtil.formatDate(period.getMenses_start())) < startDate) {
                    break;
                }
                period = null;
            }
            if (period != null) {
                // For example, a period starting on day 10 with length 5 ends on day 15. Picking
                // day 15 is rejected and day 16 is accepted.
                long nowEnd = DateUtil.addDays(period.getMenses_start(), period.getMensesLengthOrZero(true));
                if (startDate <= nowEnd) {
                    shouldInputNewStart = false;
                    String endStr = DateUtil.formatDate(activity, nowEnd, activity.locale);
                    String startStr = DateUtil.formatDate(activity, startDate, activity.locale);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.tip);
                    // Both dates are wrapped in red font tags and rendered with Html.fromHtml.
                    builder.setMessage(Html.fromHtml(activity.getString(R.string.period_input_start_date_early_end, "<font color=\"red\">" + endStr + "</font>", "<font color=\"red\">" + startStr + "</font>")));
                    builder.setPositiveButton(R.string.ok, null);
                    builder.create().show();
                }
            }
        }
        if (shouldInputNewStart) {
            PeriodCompat period = new PeriodCompat();
            period.setMenses_start(startDate);
            boolean inserted = DateUtil.insertPeriod(activity, period);
            com.dralavia.periodcalendar.util.WidgetUpdater.update(activity);
            // The mapping is the reverse of PeriodDateListener: true from insertPeriod gives 2,
            // false gives 1.
            activity.periodState = inserted ? 2 : 1;
            handler.sendEmptyMessage(12);
        }
    }
}
