/*
 * Click handler for period end that toggles its check box itself, and only on the accepted path.
 * After logging an analytics event, it rejects the tap with a toast when no period is stored or
 * the note date is before the last entry's start. It shows the pregnancy dialog in pregnancy mode,
 * or a too-long dialog when PeriodLengthChecker flags the date. Otherwise it flips the box and
 * saves.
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

final class PeriodEndClickListener implements View.OnClickListener {
    final CellNoteViews holder;
    private final CheckBox checkBox;

    PeriodEndClickListener(CellNoteViews holder, CheckBox checkBox) {
        this.holder = holder;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.trackSecondaryEvent(holder.activity, holder.activity.pageName, "输入_经期结束", "点击经期结束");
        // The guard needs a non-empty list and a note date at or after the last entry's start. For
        // example, start 100 and date 95 fails the guard and shows the toast.
        if (AppSettings.periods.size() > 0 && holder.activity.noteDate >= AppSettings.periods.get(AppSettings.periods.size() - 1).getMenses_start()) {
            // In pregnancy mode, a date at or after the first entry's start opens the pregnancy
            // dialog, and the box is not flipped.
            if (AppSettings.isPregnancyMode(holder.activity) && AppSettings.periods.size() > 0 && holder.activity.noteDate >= AppSettings.periods.get(0).getMenses_start()) {
                new PregnancyDialog().showPregnancyDialog(holder.activity, 0);
            } else {
                PeriodLengthChecker plc = new PeriodLengthChecker();
                // isPeriodTooLong is static. plc is only used to show the dialog when the date is
                // flagged.
                if (PeriodLengthChecker.isPeriodTooLong(holder.cell.getNote().getDate())) {
                    plc.showEndDateTooLongDialog(holder.activity, null);
                } else {
                    // dataChanged is set only on this accepted path, before the flip and the save.
                    holder.activity.dataChanged = true;
                    // The listener flips the box itself, so every rejected path leaves the box as
                    // it was.
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                    holder.activity.saveEntry();
                }
            }
        } else {
            ToastUtils.showToast(new WeakReference<>(holder.activity), holder.activity.getString(R.string.no_start_tip));
        }
    }
}
