/*
 * Handles the two-item dialog shown for a pill. Item 0 toggles the pill's active flag and redraws
 * the list, and item 1 logs an analytics event and opens the delete confirmation for the captured
 * position and id.
 */
package com.dralavia.periodcalendar.subnote;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.pill.Pill;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class PillLongPressDialogListener implements DialogInterface.OnClickListener {
    final NotePillActivity activity;
    private final Pill pill;
    private final int position;
    private final long itemId;

    PillLongPressDialogListener(NotePillActivity host, Pill selectedPill, int selectedPosition, long selectedId) {
        activity = host;
        pill = selectedPill;
        position = selectedPosition;
        itemId = selectedId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0: {
                // This flips the flag on the shared Pill object and only notifies the adapter.
                // This listener makes no store or save call.
                pill.setActive(!pill.isActive());
                activity.pillAdapter.notifyDataSetChanged();
                break;
            }
            case 1: {
                AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "\u5220\u9664\u836f\u7269", "");
                // Deletion itself happens in the confirmation dialog's listener, which receives
                // the same position and id.
                NotePillActivity.showDeleteDialog(activity, position, itemId);
                break;
            }
        }
    }
}
