/*
 * Item click listener for the pill list that passes the clicked position and row id to the
 * activity's onPillClicked.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;
import android.widget.AdapterView;

final class PillItemClickListener implements AdapterView.OnItemClickListener {
    final NotePillActivity activity;

    PillItemClickListener(NotePillActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Rows with a negative id, such as -1, are ignored, so only rows with a real id reach
        // onPillClicked.
        if (id >= 0) {
            this.activity.onPillClicked(position, id);
        }
    }
}
