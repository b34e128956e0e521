/*
 * Behaves exactly like NotePillClickListener: it logs the same event label, then starts
 * NotePillActivity with the owner's current cell under request code 4. Neither the event nor the
 * request code tells the two clicked views apart.
 */
package com.dralavia.periodcalendar.view;

import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.subnote.NotePillActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class NotePillRowClickListener implements View.OnClickListener {
    final CellNoteViews owner;

    NotePillRowClickListener(CellNoteViews cellNoteViews) {
        super();
        this.owner = cellNoteViews;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.trackSecondaryEvent(this.owner.activity, this.owner.activity.pageName, "点击添加药物", "");
        Intent i = new Intent(this.owner.activity, NotePillActivity.class);
        i.putExtra("cell", this.owner.cell);
        this.owner.activity.startActivityForResult(i, 4);
    }
}
