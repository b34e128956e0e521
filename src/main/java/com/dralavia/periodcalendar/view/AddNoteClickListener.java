/*
 * Click handler that logs an analytics event, then opens the add-note screen for the holder's day
 * cell and waits for its result under request code 3.
 */
package com.dralavia.periodcalendar.view;

import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.subnote.NoteAddNoteActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class AddNoteClickListener implements View.OnClickListener {
    final CellNoteViews holder;

    AddNoteClickListener(CellNoteViews holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.trackSecondaryEvent(holder.activity, holder.activity.pageName, "点击添加备注", "");
        Intent i = new Intent(holder.activity, NoteAddNoteActivity.class);
        // The cell goes in the "cell" extra, so the opened screen works on this day's data.
        i.putExtra("cell", holder.cell);
        holder.activity.startActivityForResult(i, 3);
    }
}
