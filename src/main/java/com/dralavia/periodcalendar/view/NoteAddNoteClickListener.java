/*
 * Click handler that logs an analytics event under the owning CellNoteViews' activity and page
 * name. It then opens NoteAddNoteActivity with the owner's cell, read at click time, as the "cell"
 * extra. Request code 3 is what the activity's result handling must match.
 */
package com.dralavia.periodcalendar.view;

import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.subnote.NoteAddNoteActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class NoteAddNoteClickListener implements View.OnClickListener {
    final CellNoteViews owner;

    NoteAddNoteClickListener(CellNoteViews cellNoteViews) {
        super();
        this.owner = cellNoteViews;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.trackSecondaryEvent(this.owner.activity, this.owner.activity.pageName, "点击添加备注", "");
        Intent i = new Intent(this.owner.activity, NoteAddNoteActivity.class);
        i.putExtra("cell", this.owner.cell);
        this.owner.activity.startActivityForResult(i, 3);
    }
}
