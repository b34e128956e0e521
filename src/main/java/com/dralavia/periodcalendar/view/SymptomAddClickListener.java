/*
 * Opens the symptom editor for the owner's cell when clicked, after logging an analytics event.
 */
package com.dralavia.periodcalendar.view;

import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.subnote.NoteSymptomActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class SymptomAddClickListener implements View.OnClickListener {
    final CellNoteViews owner;

    SymptomAddClickListener(CellNoteViews cellNoteViews) {
        this.owner = cellNoteViews;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackSecondaryEvent(this.owner.activity,
                this.owner.activity.pageName, "点击添加症状", "");
        Intent intent = new Intent(this.owner.activity, NoteSymptomActivity.class);
        intent.putExtra("cell", this.owner.cell);
        // Request code 5, the same number as the symptom row's id in CellNoteViews. The cell goes
        // along as the "cell" extra.
        this.owner.activity.startActivityForResult(intent, 5);
    }
}
