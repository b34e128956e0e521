/*
 * Handles the three-item options dialog for a pill. Item 0 toggles the pill's active flag and
 * redraws the list, item 1 opens the delete confirmation, and item 2 opens the pill's alarm
 * settings. Items 1 and 2 also log an analytics event, and any other index does nothing.
 */
package com.dralavia.periodcalendar.subnote;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.pill.Pill;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.SdCardChecker;

final class PillOptionsDialogListener implements DialogInterface.OnClickListener {
    final NotePillActivity activity;
    private final Pill pill;
    private final int position;
    private final long itemId;

    PillOptionsDialogListener(NotePillActivity host, Pill selectedPill, int selectedPosition, long selectedId) {
        activity = host;
        pill = selectedPill;
        position = selectedPosition;
        itemId = selectedId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0: {
                // The flag changes on the shared Pill object and the adapter is notified. This
                // listener makes no store or save call.
                pill.setActive(!pill.isActive());
                activity.pillAdapter.notifyDataSetChanged();
                break;
            }
            case 1: {
                AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "\u5220\u9664\u836f\u7269", "");
                // The captured position and id are passed on, and the confirmation's listener
                // removes the pill by id and by position.
                NotePillActivity.showDeleteDialog(activity, position, itemId);
                break;
            }
            case 2: {
                AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "\u8fdb\u5165\u63d0\u9192\u7f16\u8f91\u9875\u9762", "\u70b9\u51fbAlarm Setting");
                // When the app is installed on the SD card, a tip dialog is shown instead of the
                // settings screen, and the settings are not opened from here.
                if (SdCardChecker.isInstalledOnSdCard(activity)) {
                    NotePillActivity.showSdcardTipDialog(activity, pill);
                    break;
                }
                activity.openPillSettings(pill);
                break;
            }
        }
    }
}
