/*
 * Handles a pick from a three-item ovulation-test dialog. Positions 0 and 1 record a positive or a
 * negative result on the day note, show "+" or "-" in signView, and save through entryActivity.
 * Position 2 only opens the help notice. Each pick is logged to analytics, and the dialog is
 * dismissed afterwards.
 */
package com.dralavia.periodcalendar.view;

import android.content.DialogInterface;
import android.widget.TextView;

import com.dralavia.periodcalendar.CalendarEntryActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class OvulationTestBasicDialogListener implements DialogInterface.OnClickListener {
    final CellNoteViews holder;
    private final TextView signView;
    private final CalendarEntryActivity entryActivity;

    OvulationTestBasicDialogListener(CellNoteViews holder, TextView signView, CalendarEntryActivity entryActivity) {
        this.holder = holder;
        this.signView = signView;
        this.entryActivity = entryActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // This flag is set before the switch, so the help choice, or an index that no case
        // matches, still marks the data as changed.
        holder.activity.dataChanged = true;
        switch (which) {
            case 0:
                AnalyticsTracker.trackSecondaryEvent(holder.activity, holder.activity.pageName, "点击排卵测试", "阳性");
                signView.setText("+");
                // Stored codes are 1 for positive and -1 for negative. This listener never writes
                // 0.
                this.holder.cell.getNote().setOvulationTest(1);
                entryActivity.saveEntry();
                break;
            case 1:
                AnalyticsTracker.trackSecondaryEvent(holder.activity, holder.activity.pageName, "点击排卵测试", "阴性");
                signView.setText("-");
                this.holder.cell.getNote().setOvulationTest(-1);
                entryActivity.saveEntry();
                break;
            case 2:
                AnalyticsTracker.trackSecondaryEvent(holder.activity, holder.activity.pageName, "点击排卵测试", "帮助");
                // Help changes neither the note nor signView, so nothing is saved here.
                CellNoteViews.showOvulationNotice(holder, entryActivity);
                break;
        }
        // Runs for every index, including ones that no case matches.
        dialog.dismiss();
    }
}
