/*
 * Opens NotePillActivity for the owning CellNoteViews' cell when its view is clicked, after
 * logging an analytics event under the activity's page name. The cell is read from the owner at
 * click time, not at construction, and sent as the "cell" extra.
 */
package com.dralavia.periodcalendar.view;

import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.subnote.NotePillActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class NotePillClickListener implements View.OnClickListener {
    final CellNoteViews owner;

    NotePillClickListener(CellNoteViews cellNoteViews) {
        super();
        this.owner = cellNoteViews;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.trackSecondaryEvent(this.owner.activity, this.owner.activity.pageName, "点击添加药物", "");
        Intent i = new Intent(this.owner.activity, NotePillActivity.class);
        i.putExtra("cell", this.owner.cell);
        // Request code 4 is shared with NotePillRowClickListener, so results from both arrive the
        // same way.
        this.owner.activity.startActivityForResult(i, 4);
    }
}
