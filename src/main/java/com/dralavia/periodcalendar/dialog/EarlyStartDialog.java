/*
 * Builds and shows an alert offering to move a period's start date by tipDay days. The alert
 * quotes the current start date and the day count in red HTML font. The message string is chosen
 * by tipDay and, for Czech, by its size. The positive button passes the period, offset and
 * optional CheckBox to ShiftPeriodClickListener, which performs the change. The negative button
 * only closes the alert.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.widget.CheckBox;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;

public final class EarlyStartDialog {
    /**
     * Show early-start tip dialog, allowing the user to move the current
     * period start date by tipDay days.
     */
    public final void showEarlyStartTip(final Context context,
                                        final PeriodCompat periodCompat, final int tipDay,
                                        final CheckBox checkBox) {
        // Every branch casts context to BaseActivity for its locale, so callers must pass a
        // BaseActivity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.tip));
        // Every branch below overwrites this, so the initial value is never shown.
        String pre = "";
        // Offsets of exactly 1 or -1 use early_start_tip; any other value, including 0, goes
        // through the plural choices below.
        if (tipDay != 1 && tipDay != -1) {
            // For a Czech locale the string depends on the count. Values 2 through 4 use
            // early_start_tips, while 0, 5 and up, and every negative value other than -1 use
            // early_start_tips_2. For example, tipDay -3 gives early_start_tips_2 with the number
            // 3.
            if (((BaseActivity) context).locale.getLanguage().toLowerCase().equals("cs")) {
                if (tipDay == 0) {
                    // Math.abs drops the sign, so -3 and 3 both display as 3. The direction lives
                    // only in tipDay, which ShiftPeriodClickListener adds to the start date.
                    pre =
                            context.getString(
                                    R.string.early_start_tips_2,
                                    "<font color=\"red\">"
                                            + AppSettings.dateUtil
                                            .formatDate(context,
                                                    periodCompat.getMenses_start(),
                                                    ((BaseActivity) context).locale) + "</font>",
                                    "<font color=\"red\">" + Math.abs(tipDay)
                                            + "</font>");
                } else if (tipDay >= 2 && tipDay <= 4) {
                    pre =
                            context.getString(
                                    R.string.early_start_tips,
                                    "<font color=\"red\">"
                                            + AppSettings.dateUtil
                                            .formatDate(context,
                                                    periodCompat.getMenses_start(),
                                                    ((BaseActivity) context).locale) + "</font>",
                                    "<font color=\"red\">" + Math.abs(tipDay)
                                            + "</font>");
                } else {
                    pre =
                            context.getString(
                                    R.string.early_start_tips_2,
                                    "<font color=\"red\">"
                                            + AppSettings.dateUtil
                                            .formatDate(context,
                                                    periodCompat.getMenses_start(),
                                                    ((BaseActivity) context).locale) + "</font>",
                                    "<font color=\"red\">" + Math.abs(tipDay)
                                            + "</font>");
                }
            } else {
                // Every other language uses early_start_tips for all values other than 1 and -1.
                pre =
                        context.getString(
                                R.string.early_start_tips,
                                "<font color=\"red\">"
                                        + AppSettings.dateUtil
                                        .formatDate(context,
                                                periodCompat.getMenses_start(),
                                                ((BaseActivity) context).locale) + "</font>",
                                "<font color=\"red\">" + Math.abs(tipDay)
                                        + "</font>");
            }
        } else {
            pre =
                    context.getString(R.string.early_start_tip, "<font color=\"red\">"
                                    + AppSettings.dateUtil
                                    .formatDate(context, periodCompat.getMenses_start(),
                                            ((BaseActivity) context).locale) + "</font>",
                            "<font color=\"red\">" + Math.abs(tipDay) + "</font>");
        }
        // Html.fromHtml turns the font tags into red spans in the message.
        builder.setMessage(Html.fromHtml(pre));
        // The replace button runs ShiftPeriodClickListener, which shifts the period and refreshes
        // the calling screen.
        builder.setPositiveButton(
                context.getString(R.string.replace),
                new ShiftPeriodClickListener(this, context, periodCompat, tipDay, checkBox));
        builder.setNegativeButton(context.getString(R.string.cancel), new EarlyStartDismissClickListener(this));
        builder.create();
        builder.show();
    }
}
