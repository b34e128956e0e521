/*
 * Validates and saves the end date picked in PregnancyEndDialog. The date built from the dialog's
 * year, month and day is compared with minDate and maxDate. A date out of range dismisses the
 * dialog and shows a tip naming the limit, whose re-enter button goes to a retry listener. A valid
 * date rewrites the length of the entry at index + 1, stores it, and refreshes the widgets and the
 * log header. The context must be a LogActivity, and a BaseActivity for its locale.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseActivity;
import com.dralavia.periodcalendar.LogActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.WidgetUpdater;

final class SaveClickListener implements DialogInterface.OnClickListener {

    final PregnancyEndDialog dialog;

    SaveClickListener(PregnancyEndDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final DialogInterface _pDialogInterface,
                              final int _pWhich) {
        dialog.datePicker.requestFocus();
        long time = AppSettings.dateUtil
                .toMillis(dialog.year, dialog.month, dialog.day);
        // Too early: the tip shows the neighbour's start and the chosen date in red through
        // Html.fromHtml.
        if (time < dialog.minDate) {
            dialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context);
            builder.setTitle(R.string.tip);
            builder.setMessage(Html.fromHtml(String
                    .format(dialog.context
                            .getString(R.string.pregnant_end_input_date_early),
                            "<font color=\"red\">"
                                    + AppSettings.dateUtil.formatDate(dialog.context,
                                    dialog.periods.getPeriods()
                                            .get(dialog.index + 1)
                                            .getMenses_start(),
                                    ((BaseActivity) dialog.context).locale)
                                    + "</font>", "<font color=\"red\">"
                                    + AppSettings.dateUtil.formatDate(dialog.context, time,
                                    ((BaseActivity) dialog.context).locale)
                                    + "</font>")));
            builder.setPositiveButton(R.string.re_enter,
                    new RetryDialogListener(dialog));
            builder.setNegativeButton(R.string.cancel, null);
            builder.create().show();
        } else if (dialog.maxDate != 0 && time > dialog.maxDate) {
            dialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context);
            builder.setTitle(R.string.tip);
            // the limit came from the following period rather than the 350-day span
            boolean flag = false;
            // With index + 1 starting on day 0 and index - 1 on day 300, 350 >= 300 sets flag and
            // the tip names day 300; a start on day 400 leaves flag false, and the too-long
            // message is shown.
            if (dialog.index != 0) {
                long temp = AppSettings.dateUtil.addDays(dialog.periods
                        .getPeriods().get(dialog.index + 1)
                        .getMenses_start(), 350);
                flag = (temp >= dialog.periods.getPeriods().get(
                        dialog.index - 1).getMenses_start());
            }
            if (flag) {
                builder.setMessage(Html.fromHtml(String
                        .format(dialog.context
                                .getString(R.string.pregnant_end_input_date_late),
                                "<font color=\"red\">"
                                        + AppSettings.dateUtil
                                        .formatDate(dialog.context, dialog.periods
                                                        .getPeriods()
                                                        .get(dialog.index - 1)
                                                        .getMenses_start(),
                                                ((BaseActivity) dialog.context).locale)
                                        + "</font>",
                                "<font color=\"red\">"
                                        + AppSettings.dateUtil.formatDate(dialog.context, time,
                                        ((BaseActivity) dialog.context).locale)
                                        + "</font>")));
            } else {
                builder.setMessage(dialog.context
                        .getString(R.string.pregnancy_end_input_date_too_long));
            }
            builder.setPositiveButton(R.string.re_enter,
                    new RetryDialogAltListener(dialog));
            builder.setNegativeButton(R.string.cancel, null);
            builder.create().show();
        } else {//save
            // The end date is written to the entry at index + 1, the one whose start is minDate,
            // not the entry that show() took the preset date from.
            dialog.selectedPeriod = dialog.periods.getPeriods().get(dialog.index + 1);
            // Inclusive length: an end on the start day gives 1, and an end three days later gives
            // 4.
            dialog.selectedPeriod.setPeriod_length(AppSettings.dateUtil.daysBetween(
                    dialog.selectedPeriod.getMenses_start(), AppSettings.dateUtil.toMillis(dialog.year,
                            dialog.month, dialog.day)) + 1);
            // When the size of the menses length exceeds the new period length, it is cut to
            // period_length - 1 with its sign kept: with length 5, 7 becomes 4 and -7 becomes -4.
            if (dialog.selectedPeriod.getPeriod_length() < Math.abs(dialog.selectedPeriod
                    .getMensesLengthOrZero(true))) {
                dialog.selectedPeriod.setMenses_length(dialog.selectedPeriod
                        .getMensesLengthOrZero(true) > 0 ? dialog.selectedPeriod
                        .getPeriod_length() - 1 : -dialog.selectedPeriod
                        .getPeriod_length() + 1);
            }
            AppSettings.calendarDao.updatePeriod(dialog.context,
                    dialog.selectedPeriod);
            WidgetUpdater.update(dialog.context);
            ((LogActivity) dialog.context).updateHeader();
            dialog.dismiss();
        }
    }
}
