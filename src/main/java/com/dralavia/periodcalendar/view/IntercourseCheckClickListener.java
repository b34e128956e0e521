/*
 * Click handler for an intercourse check box. It logs an analytics event, then, if the box is now
 * checked, opens the intercourse detail screen for the day cell under request code 9. If the box
 * is unchecked, it saves the entry at once instead.
 */
package com.dralavia.periodcalendar.view;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.dralavia.periodcalendar.subnote.NoteIntercourseActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class IntercourseCheckClickListener implements View.OnClickListener {
    final CellNoteViews holder;
    private final CheckBox checkBox;

    IntercourseCheckClickListener(CellNoteViews holder, CheckBox checkBox) {
        this.holder = holder;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.trackSecondaryEvent(holder.activity, holder.activity.pageName, "\u70b9\u51fb\u6dfb\u52a0\u505a\u7231", "");
        // Only the checked state needs details from the user. Unchecking needs no input, so
        // saveEntry runs straight away and no screen opens.
        if (checkBox.isChecked()) {
            Intent intent = new Intent(holder.activity, NoteIntercourseActivity.class);
            intent.putExtra("cell", holder.cell);
            holder.activity.startActivityForResult(intent, 9);
        } else {
            holder.activity.saveEntry();
        }
    }
}
