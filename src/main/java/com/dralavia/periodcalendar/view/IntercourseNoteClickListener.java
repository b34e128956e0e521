/*
 * Click handler that logs an analytics event and opens the intercourse detail screen for the
 * holder's day cell. Its result comes back to the activity under request code 9.
 */
package com.dralavia.periodcalendar.view;

import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.subnote.NoteIntercourseActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class IntercourseNoteClickListener implements View.OnClickListener {
    final CellNoteViews holder;

    IntercourseNoteClickListener(CellNoteViews holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.trackSecondaryEvent(holder.activity, holder.activity.pageName, "\u70b9\u51fb\u6dfb\u52a0\u505a\u7231", "");
        Intent intent = new Intent(holder.activity, NoteIntercourseActivity.class);
        // Passing the cell as "cell" lets the opened screen edit this day.
        intent.putExtra("cell", holder.cell);
        holder.activity.startActivityForResult(intent, 9);
    }
}
