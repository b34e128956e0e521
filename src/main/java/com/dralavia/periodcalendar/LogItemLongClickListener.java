/*
 * Handles a long press on a log row. It always gives feedback through DialogUtil.performFeedback
 * and always returns true, so the press is consumed. When showHistory is true and mode is 1, it
 * opens the same dialogs for the pressed row that LogItemClickListener opens for a tap.
 */
package com.dralavia.periodcalendar;

import android.view.View;
import android.widget.AdapterView;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.dialog.PeriodEditDialog;
import com.dralavia.periodcalendar.dialog.PregnancyEndDialog;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.util.DialogUtil;

final class LogItemLongClickListener implements AdapterView.OnItemLongClickListener {
LogItemLongClickListener(LogActivity activity) {
        this.activity = activity;
        }

@Override
public final boolean onItemLongClick(AdapterView<?> parent, View v, int p, long l) {
        // Feedback comes before the showHistory check, so it is given even when the press opens
        // nothing.
        DialogUtil.getInstance(activity).performFeedback();
        if (!activity.showHistory) {
            // Even with history hidden, true is returned so the long press counts as handled.
            return true;
        }
            // Same branching as LogItemClickListener: mode 1 only, and dialogShowing guards the
            // plain edit and guide dialogs.
            if (activity.mode == 1) {
            PeriodCompat pc = activity.adapter.getPeriods().get(p);
            // As in the tap handler, the pressed position is stored on the activity before any
            // dialog is built.
            activity.count = p;
            if (!pc.isPregnancy()) {
                if (!activity.dialogShowing) {
                    activity.dialogShowing = true;
                    PeriodEditDialog dialog = new PeriodEditDialog(activity,
                    activity.adapter, p);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            } else {
                // A pregnancy whose length is anything but Integer.MAX_VALUE is edited like a
                // normal period; this branch neither reads nor sets dialogShowing.
                if (pc.getMensesLengthOrZero(true) != Integer.MAX_VALUE) {
                    PeriodEditDialog dialog = new PeriodEditDialog(activity,
                    activity.adapter, p);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    // For a pregnancy with length Integer.MAX_VALUE, row 0 in pregnancy mode opens
                    // managed dialog 0 once. Any other row, or row 0 outside pregnancy mode, opens
                    // PregnancyEndDialog.
                    if (p == 0 && AppSettings.isPregnancyMode(activity)) {

                        if (!activity.dialogShowing) {
                            activity.dialogShowing = true;
                            activity.showDialog(0);
                        }

                    } else {
                        PregnancyEndDialog dialog = new PregnancyEndDialog(activity,
                        activity.adapter, p);
                        dialog.show();
                    }
                }
            }

            }
        // Every path that passes the showHistory check also ends here with true.
        return true;
        }

final LogActivity activity;
}
