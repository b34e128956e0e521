/*
 * Long-press handler for the pill list. For items with a non-negative id, it plays feedback
 * through DialogUtil and passes the position and id to the activity's onPillClicked.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;
import android.widget.AdapterView;

import com.dralavia.periodcalendar.util.DialogUtil;

final class PillItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final NotePillActivity activity;

    PillItemLongClickListener(NotePillActivity host) {
        activity = host;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A negative id returns false without feedback, leaving the long press unconsumed for the
        // list to handle.
        if (id < 0L) {
            return false;
        }
        DialogUtil.getInstance(activity).performFeedback();
        activity.onPillClicked(position, id);
        // Returning true consumes the long press, so no further click handling follows it.
        return true;
    }
}
