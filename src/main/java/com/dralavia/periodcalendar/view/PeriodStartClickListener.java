/*
 * Handles taps on the period start row and decides whether to toggle the start flag at once or
 * show a dialog first. In pregnancy mode, a date on or after the start of the first stored period
 * opens the pregnancy dialog. A checked box is cleared and saved. An unchecked box is sent to a
 * dialog when the date is far from now or within three days of a found period's start; otherwise
 * it is checked, marked changed and saved.
 */
package com.dralavia.periodcalendar.view;

import android.view.View;
import android.widget.CheckBox;

import com.dralavia.periodcalendar.CalendarEntryActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.dialog.AheadDialog;
import com.dralavia.periodcalendar.dialog.EarlyStartDialog;
import com.dralavia.periodcalendar.dialog.PregnancyDialog;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class PeriodStartClickListener implements View.OnClickListener {
    final CellNoteViews owner;
    private final CheckBox checkBox;

    PeriodStartClickListener(CellNoteViews cellNoteViews, CheckBox checkBox) {
        this.owner = cellNoteViews;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackSecondaryEvent(this.owner.activity,
                this.owner.activity.pageName, "输入_经期开始", "点击经期开始按钮");
        // periods.get(0) is read only when the list is not empty, and the date compared is the
        // activity's noteDate.
        if (AppSettings.isPregnancyMode(this.owner.activity)
                && AppSettings.periods.size() > 0) {
            long date = this.owner.activity.noteDate;
            DateUtil dateUtil = AppSettings.dateUtil;
            if (date >= DateUtil.parseDate(DateUtil.formatDate(AppSettings.periods.get(0).getMenses_start()))) {
                PregnancyDialog pregnancyDialog = new PregnancyDialog();
                CalendarEntryActivity activity = this.owner.activity;
                // Passes 1 to the dialog when the start flag is set and 0 when it is not.
                boolean isChecked = this.checkBox.isChecked();
                int i;
                if (isChecked) {
                    i = 1;
                } else {
                    i = 0;
                }
                pregnancyDialog.showPregnancyDialog(activity, i);
                return;
            }
        }
        // Clearing a start goes straight to saveEntry and does not set dataChanged.
        if (this.checkBox.isChecked()) {
            this.checkBox.setChecked(false);
            this.owner.activity.saveEntry();
        } else {
            if (!AppSettings.isPregnancyMode(this.owner.activity) && AppSettings.periods != null && AppSettings.periods.size() > 0) {
                long date = this.owner.cell.getNote().getDate();
                DateUtil dateUtil = AppSettings.dateUtil;
                CalendarEntryActivity activity = this.owner.activity;
                // Returns null when no period is found for the note date; the null case checks the
                // box directly below.
                PeriodCompat period = DateUtil.findPeriod(date);
                if (period != null) {
                    dateUtil = AppSettings.dateUtil;
                    // Signed distance from the found period's start to the note date. Only its
                    // absolute value is tested below, so three days on either side both count.
                    int daysBetween = DateUtil.daysBetween(period.getMenses_start(), date);
                    dateUtil = AppSettings.dateUtil;
                    // This is checked before the early start test, so a date whose distance from
                    // now exceeds 100 days always gets the ahead dialog.
                    if (DateUtil.daysBetween(System.currentTimeMillis(), date) > 100) {
                        AheadDialog aheadDialog = new AheadDialog();
                        aheadDialog.showAheadDialog(this.owner.activity, System.currentTimeMillis(), date, this.owner.activity.locale);
                        return;
                    }
                    if (Math.abs(daysBetween) < 4) {
                        new EarlyStartDialog().showEarlyStartTip(this.owner.activity, period, daysBetween, this.checkBox);
                        return;
                    } else {
                        this.owner.activity.dataChanged = true;
                        // This branch is reached only with the box unchecked, so the toggle here
                        // always checks it.
                        if (this.checkBox.isChecked()) {
                            this.checkBox.setChecked(false);
                        } else {
                            this.checkBox.setChecked(true);
                        }
                        this.owner.activity.saveEntry();
                    }
                } else {
                    this.owner.activity.dataChanged = true;
                    if (this.checkBox.isChecked()) {
                        this.checkBox.setChecked(false);
                    } else {
                        this.checkBox.setChecked(true);
                    }
                    this.owner.activity.saveEntry();
                }
            } else {
                // Covers pregnancy mode and an empty or null period list: the flag is toggled with
                // no dialog.
                this.owner.activity.dataChanged = true;
                if (this.checkBox.isChecked()) {
                    this.checkBox.setChecked(false);
                } else {
                    this.checkBox.setChecked(true);
                }
                this.owner.activity.saveEntry();
            }
        }
    }
}
