/*
 * Click handler that logs an analytics event and opens the mood screen for the holder's day cell.
 * Its result returns to the activity under request code 6.
 */
package com.dralavia.periodcalendar.view;

import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.subnote.NoteMoodActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class MoodNoteTapListener implements View.OnClickListener {
    final CellNoteViews holder;

    MoodNoteTapListener(CellNoteViews holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.trackSecondaryEvent(holder.activity, holder.activity.pageName, "\u70b9\u51fb\u6dfb\u52a0\u5fc3\u60c5", "");
        Intent intent = new Intent(holder.activity, NoteMoodActivity.class);
        // The cell goes in the "cell" extra so the mood screen works on this day.
        intent.putExtra("cell", holder.cell);
        holder.activity.startActivityForResult(intent, 6);
    }
}
