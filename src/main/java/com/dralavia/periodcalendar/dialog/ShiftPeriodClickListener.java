/*
 * Applies the shift offered by EarlyStartDialog. It deletes the period record, moves the start by
 * tipDay days, reinserts the record and derives a new end date. It then updates widgets, refreshes
 * the screen that context belongs to, and checks the CheckBox when the move succeeded.
 */
package com.dralavia.periodcalendar.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.dralavia.periodcalendar.CalendarActivity;
import com.dralavia.periodcalendar.CalendarEntryActivity;
import com.dralavia.periodcalendar.LogActivity;
import com.dralavia.periodcalendar.MainActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.util.WidgetUpdater;

final class ShiftPeriodClickListener implements DialogInterface.OnClickListener {
    ShiftPeriodClickListener(
            EarlyStartDialog $owner,
            Context $context,
            PeriodCompat $periodCompat,
            int $tipDay,
            CheckBox $checkBox) {
        owner = $owner;
        context = $context;
        periodCompat = $periodCompat;
        tipDay = $tipDay;
        checkBox = $checkBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // Shift the start date by tipDay days
        boolean startBefore = AppSettings.dateUtil
                .deletePeriodRecord(context, periodCompat);
        if (startBefore) {
            // Long factors convert days to milliseconds without int overflow. As int, a tipDay of
            // 25 would give 2,160,000,000, which is past Integer.MAX_VALUE. A tipDay of -2 moves
            // the start back 172,800,000 ms.
            periodCompat.setMenses_start(periodCompat.getMenses_start()
                    + tipDay * 24L * 3600L * 1000L);
            startBefore = AppSettings.dateUtil
                    .insertPeriod(context, periodCompat);
            if (startBefore) {
                // Recompute the end date from the new start
                int endD = periodCompat.getMensesLengthOrZero(true);
                // A length of zero leaves the stored end untouched; otherwise the end becomes the
                // new start plus endD days.
                if (endD > 0) {
                    long endL =
                            AppSettings.dateUtil.addDays(
                                    periodCompat.getMenses_start(), endD);
                    AppSettings.dateUtil.setPeriodEnd(context, endL);
                }
            }
        }
        // Widgets update whether or not the shift succeeded; after that, only the first matching
        // activity type below is refreshed.
        WidgetUpdater.update(context);

        // Refresh the UI depending on the caller
        if (context instanceof LogActivity) {
            ((LogActivity) context).updateHeader();
        } else if (context instanceof MainActivity) {
            ((MainActivity) context).refreshHomeView();
        } else if (context instanceof CalendarActivity) {
            ((CalendarActivity) context).refreshCalendar(((CalendarActivity) context).currentTime);
        }

        // Mark the checkbox and trigger an entry save if applicable
        if (startBefore && checkBox != null) {
            // Reached only when both delete and insert succeeded and a CheckBox was given. A
            // CalendarEntryActivity then saves its entry as well.
            checkBox.setChecked(true);
            if (context instanceof CalendarEntryActivity) {
                ((CalendarEntryActivity) context).saveEntry();
            }
        }

        dialog.dismiss();
    }

    final EarlyStartDialog owner;
    private final Context context;
    private final PeriodCompat periodCompat;
    private final int tipDay;
    private final CheckBox checkBox;
}
