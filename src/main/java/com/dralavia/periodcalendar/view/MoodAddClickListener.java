/*
 * Opens the mood editor for the owner's cell when clicked, after logging an analytics event.
 */
package com.dralavia.periodcalendar.view;

import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.subnote.NoteMoodActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class MoodAddClickListener implements View.OnClickListener {
    final CellNoteViews owner;

    MoodAddClickListener(CellNoteViews cellNoteViews) {
        this.owner = cellNoteViews;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackSecondaryEvent(this.owner.activity,
                this.owner.activity.pageName, "点击添加心情", "");
        Intent intent = new Intent(this.owner.activity, NoteMoodActivity.class);
        intent.putExtra("cell", this.owner.cell);
        // Request code 6, the same number as the mood row's id. The editor gets the cell as the
        // "cell" extra.
        this.owner.activity.startActivityForResult(intent, 6);
    }
}
