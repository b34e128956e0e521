/*
 * Handles a tap on a log row and opens the dialog that fits the tapped period. Nothing happens
 * unless showHistory is true and mode is 1. In that case the row's PeriodCompat is read from the
 * adapter and the position is stored in activity.count. A normal period or a pregnancy with a
 * length opens PeriodEditDialog. Any other pregnancy opens managed dialog 0 if it is the top row
 * in pregnancy mode, and PregnancyEndDialog otherwise. dialogShowing is set here and never cleared
 * in this class.
 */
package com.dralavia.periodcalendar;

import android.view.View;
import android.widget.AdapterView;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.dialog.PeriodEditDialog;
import com.dralavia.periodcalendar.dialog.PregnancyEndDialog;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;

final class LogItemClickListener implements AdapterView.OnItemClickListener {
LogItemClickListener(LogActivity activity) {
        this.activity = activity;
        }

@Override
public final void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
        // Taps do nothing while showHistory is false.
        if (!activity.showHistory) {
            return;
        }
            PeriodCompat periodCompat;
            // Any mode other than 1 ignores taps, including modes 2 and 3, in which
            // LogMessageHandler fills the adapter with derived lists.
            if (activity.mode == 1) {
            // pos is used directly as an index into the adapter's period list, so that list must
            // be in the same order as the rows on screen.
            periodCompat = activity.adapter.getPeriods().get(pos);
            // The tapped position is stored before any dialog is created, on every path of mode 1.
            activity.count = pos;
            if (!periodCompat.isPregnancy()) {
                // dialogShowing stops a second edit dialog opening on a double tap.
                if (!activity.dialogShowing) {
                    activity.dialogShowing = true;
                    PeriodEditDialog dialog = new PeriodEditDialog(activity,
                    activity.adapter, pos);
                    // With setCanceledOnTouchOutside(false), a tap outside the dialog does not
                    // close it.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            } else {
                // A pregnancy entry that has a known length gets the normal edit dialog. Note this
                // path does not check dialogShowing.
                if (periodCompat.getMensesLengthOrZero(true) != Integer.MAX_VALUE) {
                    PeriodEditDialog dialog = new PeriodEditDialog(activity,
                    activity.adapter, pos);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    // This is a pregnancy whose getMensesLengthOrZero(true) is Integer.MAX_VALUE.
                    // Only the first row in pregnancy mode opens dialog 0; any other such row,
                    // e.g. position 3, gets PregnancyEndDialog for that row.
                    if (pos == 0 && AppSettings.isPregnancyMode(activity)) {

                        if (!activity.dialogShowing) {
                            activity.dialogShowing = true;
                            // showDialog(0) goes through the activity's managed-dialog callbacks,
                            // so LogActivity decides what dialog 0 shows.
                            activity.showDialog(0);
                        }

                    } else {
                        PregnancyEndDialog dialog = new PregnancyEndDialog(activity,
                        activity.adapter, pos);
                        dialog.show();
                    }
                }
            }

            }
        }

final LogActivity activity;
}
