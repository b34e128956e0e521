/*
 * Click handler for the period-end check box. It keeps and saves the tapped state only when the
 * day qualifies, and otherwise shows a message and undoes the tap. A day qualifies when at least
 * one period is stored, the note date is not before the start of the last stored entry, the
 * pregnancy rule does not catch it, and PeriodLengthChecker does not judge the period too long.
 */
package com.dralavia.periodcalendar.view;

import android.view.View;
import android.widget.CheckBox;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.dialog.PeriodLengthChecker;
import com.dralavia.periodcalendar.dialog.PregnancyDialog;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.ToastUtils;

import java.lang.ref.WeakReference;

final class PeriodEndCheckClickListener implements View.OnClickListener {
    final CellNoteViews holder;
    private final CheckBox checkBox;

    PeriodEndCheckClickListener(CellNoteViews holder, CheckBox checkBox) {
        this.holder = holder;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.trackSecondaryEvent(holder.activity, holder.activity.pageName, "输入_经期结束", "点击经期结束按钮");
        // Guard: with no stored periods, or with a note date before the last entry's start (for
        // example start 100 and date 95), control goes to the else branch, which shows
        // no_start_tip and reverts the box.
        if (AppSettings.periods.size() > 0 && holder.activity.noteDate >= AppSettings.periods.get(AppSettings.periods.size() - 1).getMenses_start()) {
            // In pregnancy mode, a date at or after the first entry's start shows the pregnancy
            // dialog instead of saving.
            if (AppSettings.isPregnancyMode(holder.activity) && AppSettings.periods.size() > 0 && holder.activity.noteDate >= AppSettings.periods.get(0).getMenses_start()) {
                new PregnancyDialog().showPregnancyDialog(holder.activity, 0);
                // A CheckBox toggles itself before its click listener runs, so flipping it here
                // restores the state it had before the tap.
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
            } else {
                PeriodLengthChecker plc = new PeriodLengthChecker();
                // isPeriodTooLong is static, and it takes the note's own date. plc is only needed
                // to show the dialog.
                if (PeriodLengthChecker.isPeriodTooLong(holder.cell.getNote().getDate())) {
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                    plc.showEndDateTooLongDialog(holder.activity, null);
                } else {
                    // This is the only path that saves, and it keeps the toggled state.
                    holder.activity.saveEntry();
                }
            }
        } else {
            ToastUtils.showToast(new WeakReference<>(holder.activity), holder.activity.getString(R.string.no_start_tip));
            // The same revert is used in every rejected branch, so the box again shows its state
            // from before the tap.
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
        }
    }
}
