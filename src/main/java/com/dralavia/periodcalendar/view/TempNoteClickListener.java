/*
 * Click handler that logs an analytics event and opens the temperature screen for the holder's day
 * cell. Its result returns to the activity under request code 8.
 */
package com.dralavia.periodcalendar.view;

import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.subnote.NoteTempActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class TempNoteClickListener implements View.OnClickListener {
    final CellNoteViews holder;

    TempNoteClickListener(CellNoteViews holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.trackSecondaryEvent(holder.activity, holder.activity.pageName, "\u70b9\u51fb\u6dfb\u52a0\u4f53\u6e29", "");
        Intent intent = new Intent(holder.activity, NoteTempActivity.class);
        // The cell goes in the "cell" extra so the temperature screen works on this day.
        intent.putExtra("cell", holder.cell);
        holder.activity.startActivityForResult(intent, 8);
    }
}
