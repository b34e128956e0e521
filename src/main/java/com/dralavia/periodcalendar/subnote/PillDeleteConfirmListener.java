/*
 * Confirms deletion of one pill. It removes the pill from the shared pill store by id, drops the
 * entry at the remembered list position when that position still exists, saves the list and
 * refreshes the adapter.
 */
package com.dralavia.periodcalendar.subnote;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.PillStore;

final class PillDeleteConfirmListener implements DialogInterface.OnClickListener {
    final NotePillActivity activity;
    private final long itemId;
    private final int position;

    PillDeleteConfirmListener(NotePillActivity host, long selectedId, int selectedPosition) {
        activity = host;
        itemId = selectedId;
        position = selectedPosition;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Removal by id happens whether or not the position check below passes.
        AppSettings.pillStore.removePill(activity, itemId);
        // The position is checked against the current size, so a stale index cannot throw.
        // Removing from the list and saving both happen only when the index is still in range.
        if (activity.pillList.size() > position) {
            activity.pillList.remove(position);
            PillStore pillStore = AppSettings.pillStore;
            NotePillActivity.savePills(activity);
        }
        // The adapter refreshes in every case, so the list redraws even when no list entry was
        // removed.
        activity.pillAdapter.refresh();
    }
}
