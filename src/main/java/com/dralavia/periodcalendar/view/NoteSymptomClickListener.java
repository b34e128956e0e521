/*
 * Opens NoteSymptomActivity for the owning CellNoteViews' cell when its view is clicked, after
 * logging an analytics event under the activity's page name. The cell is read from the owner at
 * click time, not at construction, and sent as the "cell" extra.
 */
package com.dralavia.periodcalendar.view;

import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.subnote.NoteSymptomActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class NoteSymptomClickListener implements View.OnClickListener {
    final CellNoteViews owner;

    NoteSymptomClickListener(CellNoteViews cellNoteViews) {
        super();
        this.owner = cellNoteViews;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.trackSecondaryEvent(this.owner.activity, this.owner.activity.pageName, "点击添加症状", "");
        Intent i = new Intent(this.owner.activity, NoteSymptomActivity.class);
        i.putExtra("cell", this.owner.cell);
        // Request code 5 is shared with NoteSymptomRowClickListener, so results from both arrive the
        // same way.
        this.owner.activity.startActivityForResult(i, 5);
    }
}
