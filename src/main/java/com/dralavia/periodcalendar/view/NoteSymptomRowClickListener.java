/*
 * Behaves exactly like NoteSymptomClickListener: it logs the same event label, then starts
 * NoteSymptomActivity with the owner's current cell under request code 5. Neither the event nor
 * the request code tells the two clicked views apart.
 */
package com.dralavia.periodcalendar.view;

import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.subnote.NoteSymptomActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class NoteSymptomRowClickListener implements View.OnClickListener {
    final CellNoteViews owner;

    NoteSymptomRowClickListener(CellNoteViews cellNoteViews) {
        super();
        this.owner = cellNoteViews;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.trackSecondaryEvent(this.owner.activity, this.owner.activity.pageName, "点击添加症状", "");
        Intent i = new Intent(this.owner.activity, NoteSymptomActivity.class);
        i.putExtra("cell", this.owner.cell);
        this.owner.activity.startActivityForResult(i, 5);
    }
}
