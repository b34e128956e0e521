/*
 * Handles the update button. It checks the picked start against nextLimit and prevLimit, then
 * either explains the conflict in an alert with a re-enter option, hands a start near a neighbour
 * to EarlyStartDialog, or rewrites the record. A save deletes the stored record, re-inserts it
 * with the new start and no pregnancy date, writes its end from dayCount, and refreshes widgets
 * and the activity header. Each path dismisses the edit dialog.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.AlertDialog;
import android.text.Html;
import android.view.View;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseActivity;
import com.dralavia.periodcalendar.LogActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.util.CrashReporter;
import com.dralavia.periodcalendar.util.WidgetUpdater;

final class UpdateClickListener implements View.OnClickListener {
    final PeriodEditDialog dialog;

    UpdateClickListener(PeriodEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.datePicker.requestFocus();
        // Same conversion DateChangedListener uses for mensesStart, built from the stored year,
        // month and day.
        long millis = AppSettings.dateUtil.toMillis(dialog.year, dialog.month, dialog.day);
        // Too early: the start falls before the limit taken from the older neighbour. The alert
        // shows that neighbour's end and the picked date in red, and re-entry goes through
        // ReopenEditDialogListener.
        if (millis < dialog.nextLimit) {
            dialog.dismiss();
            // For the last entry nextLimit is 0; this guard keeps position + 1 in range before the
            // neighbour is read.
            if (dialog.position != dialog.periodList.getPeriods().size() - 1) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context);
                    builder.setTitle(dialog.context.getString(R.string.tip));
                    String string = dialog.context.getString(R.string.period_input_start_date_early_end);
                    PeriodCompat periodCompat = (PeriodCompat) dialog.periodList.getPeriods().get(dialog.position + 1);
                    if (periodCompat.isPregnancy()) {
                        periodCompat = (PeriodCompat) dialog.periodList.getPeriods().get(dialog.position + 2);
                    }
                    int mensesLength = Math.abs(periodCompat.getMensesLengthOrZero(true));
                    String nextEnd = AppSettings.dateUtil.formatDate(dialog.context,
                            AppSettings.dateUtil.addDays(periodCompat.getMenses_start(), mensesLength),
                            ((BaseActivity) dialog.context).locale);
                    String picked = AppSettings.dateUtil.formatDate(dialog.context, millis, ((BaseActivity) dialog.context).locale);
                    builder.setMessage(Html.fromHtml(String.format(string, "<font color=\"red\">" + nextEnd + "</font>",
                            "<font color=\"red\">" + picked + "</font>")));
                    builder.setPositiveButton(dialog.context.getString(R.string.re_enter), new ReopenEditDialogListener(dialog));
                    builder.setNegativeButton(dialog.context.getString(R.string.cancel), null);
                    builder.create().show();
                } catch (Exception e) {
                    CrashReporter.sendTextReport(dialog.context, dialog.buildErrorReport(e));
                }
            }
        } else if (dialog.prevLimit == 0 || millis <= dialog.prevLimit) {
            // A start within 4 days of a neighbouring period is handed to EarlyStartDialog instead of being saved
            boolean apart;
            // daysBetween and nearPeriod carry the close neighbour to EarlyStartDialog; the last
            // entry has no older neighbour and starts out apart.
            int daysBetween;
            PeriodCompat nearPeriod;
            if (dialog.position != dialog.periodList.getPeriods().size() - 1) {
                nearPeriod = (PeriodCompat) dialog.periodList.getPeriods().get(dialog.position + 1);
                if (nearPeriod.isPregnancy()) {
                    nearPeriod = (PeriodCompat) dialog.periodList.getPeriods().get(dialog.position + 2);
                }
                daysBetween = AppSettings.dateUtil.daysBetween(nearPeriod.getMenses_start(), dialog.mensesStart);
                // Only a gap strictly under 4 days counts as close: 3 or -3 blocks the save, and 4
                // does not.
                if (Math.abs(daysBetween) < 4) {
                    apart = false;
                } else {
                    apart = true;
                    nearPeriod = null;
                }
            } else {
                daysBetween = 0;
                nearPeriod = null;
                apart = true;
            }
            // The later neighbour is checked second, so when both neighbours are close it becomes
            // nearPeriod.
            if (dialog.position != 0) {
                if (dialog.period.isPregnancy()) {
                    if (dialog.position > 1) {
                        PeriodCompat previousPeriod = (PeriodCompat) dialog.periodList.getPeriods().get(dialog.position - 2);
                        daysBetween = AppSettings.dateUtil.daysBetween(previousPeriod.getMenses_start(), dialog.mensesStart);
                        if (Math.abs(daysBetween) < 4) {
                            nearPeriod = previousPeriod;
                            apart = false;
                        }
                    }
                } else {
                    PeriodCompat previousPeriod = (PeriodCompat) dialog.periodList.getPeriods().get(dialog.position - 1);
                    daysBetween = AppSettings.dateUtil.daysBetween(previousPeriod.getMenses_start(), dialog.mensesStart);
                    if (Math.abs(daysBetween) < 4) {
                        nearPeriod = previousPeriod;
                        apart = false;
                    }
                }
            }
            if (!apart) {
                new EarlyStartDialog().showEarlyStartTip(dialog.context, nearPeriod, daysBetween, null);
                dialog.dismiss();
                return;
            }
            // The old record is removed before the edited one is inserted with the new start, and
            // the end is written only when insertPeriod returns true. For example, a start on day
            // 10 with dayCount 5 gives an end on day 14.
            AppSettings.dateUtil.deletePeriodRecord(dialog.context, dialog.period);
            dialog.period.setMenses_start(dialog.mensesStart);
            dialog.period.setPregnancyDate(0);
            if (AppSettings.dateUtil.insertPeriod(dialog.context, dialog.period)) {
                AppSettings.dateUtil.setPeriodEnd(dialog.context, AppSettings.dateUtil.addDays(dialog.mensesStart, dialog.dayCount - 1));
            }
            WidgetUpdater.update(dialog.context);
            ((LogActivity) dialog.context).updateHeader();
            dialog.dismiss();
        } else {
            // Too late: the start lies after prevLimit. Position 0 shows today's date in the ahead
            // message; other entries show the later neighbour's start, skipping a pregnancy's
            // companion row. Re-entry uses ReshowEditDialogListener.
            dialog.dismiss();
            AlertDialog.Builder builder2 = new AlertDialog.Builder(dialog.context);
            builder2.setTitle(dialog.context.getString(R.string.tip));
            String string2;
            String limitDate;
            if (dialog.position == 0) {
                string2 = dialog.context.getString(R.string.ahead_dialog_tip);
                limitDate = AppSettings.dateUtil.formatDate(dialog.context, System.currentTimeMillis(), ((BaseActivity) dialog.context).locale);
            } else {
                string2 = dialog.context.getString(R.string.period_input_start_date_late);
                PeriodCompat periodCompat2 = (PeriodCompat) dialog.periodList.getPeriods().get(dialog.position - 1);
                periodCompat2 = !dialog.period.isPregnancy() ? periodCompat2 : (PeriodCompat) dialog.periodList.getPeriods().get(dialog.position - 2);
                limitDate = AppSettings.dateUtil.formatDate(dialog.context, periodCompat2.getMenses_start(), ((BaseActivity) dialog.context).locale);
            }
            String picked = AppSettings.dateUtil.formatDate(dialog.context, millis, ((BaseActivity) dialog.context).locale);
            builder2.setMessage(Html.fromHtml(String.format(string2, "<font color=\"red\">" + limitDate + "</font>",
                    "<font color=\"red\">" + picked + "</font>")));
            builder2.setPositiveButton(dialog.context.getString(R.string.re_enter), new ReshowEditDialogListener(dialog));
            builder2.setNegativeButton(dialog.context.getString(R.string.cancel), null);
            builder2.create().show();
        }
    }
}
