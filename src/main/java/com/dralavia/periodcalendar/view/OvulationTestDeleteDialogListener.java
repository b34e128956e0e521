/*
 * Handles a pick from a five-item ovulation-test dialog. Positions 0 and 1 record a positive or a
 * negative result, showing "+" or "-". Position 2 clears the result back to 0 with an empty sign.
 * Positions 3 and 4 open the help notice and the forum. Every pick is logged to analytics, and the
 * dialog is dismissed afterwards.
 */
package com.dralavia.periodcalendar.view;

import android.content.DialogInterface;
import android.widget.TextView;

import com.dralavia.periodcalendar.CalendarEntryActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class OvulationTestDeleteDialogListener implements DialogInterface.OnClickListener {
    final CellNoteViews holder;
    private final TextView signView;
    private final CalendarEntryActivity entryActivity;

    OvulationTestDeleteDialogListener(CellNoteViews holder, TextView signView, CalendarEntryActivity entryActivity) {
        this.holder = holder;
        this.signView = signView;
        this.entryActivity = entryActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Set before the switch, so help, forum and unmatched indices also mark the data as
        // changed.
        holder.activity.dataChanged = true;
        switch (which) {
            case 0:
                AnalyticsTracker.trackSecondaryEvent(holder.activity, holder.activity.pageName, "点击排卵测试", "阳性");
                signView.setText("+");
                // Stored codes are 1 for positive, -1 for negative and 0 for no result.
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
                AnalyticsTracker.trackSecondaryEvent(holder.activity, holder.activity.pageName, "点击排卵测试", "删除");
                signView.setText("");
                // Clearing writes 0 and empties signView, so the note and the view both show no
                // result before the save.
                this.holder.cell.getNote().setOvulationTest(0);
                entryActivity.saveEntry();
                break;
            case 3:
                AnalyticsTracker.trackSecondaryEvent(holder.activity, holder.activity.pageName, "点击排卵测试", "帮助");
                // Help and forum change no note data, so neither of them saves.
                CellNoteViews.showOvulationNotice(holder, entryActivity);
                break;
            case 4:
                AnalyticsTracker.trackSecondaryEvent(holder.activity, holder.activity.pageName, "点击排卵测试", "论坛");
                CellNoteViews.openForum(entryActivity);
                break;
        }
        // Runs for every index, including ones that no case matches.
        dialog.dismiss();
    }
}
