/*
 * Click handler that logs an analytics event and opens the weight screen for the holder's day
 * cell. Its result comes back to the activity under request code 7.
 */
package com.dralavia.periodcalendar.view;

import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.subnote.NoteWeightActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class WeightNoteClickListener implements View.OnClickListener {
    final CellNoteViews holder;

    WeightNoteClickListener(CellNoteViews holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.trackSecondaryEvent(holder.activity, holder.activity.pageName, "\u70b9\u51fb\u6dfb\u52a0\u4f53\u91cd", "");
        Intent intent = new Intent(holder.activity, NoteWeightActivity.class);
        // The cell goes in the "cell" extra so the weight screen works on this day.
        intent.putExtra("cell", holder.cell);
        holder.activity.startActivityForResult(intent, 7);
    }
}
