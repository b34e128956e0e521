/*
 * Switch callback for one list position. It sets the pill's notification switch to 1 when enabled
 * and 0 when not, saves the pill and then updates widgets.
 */
package com.dralavia.periodcalendar.pill.notification;

import com.dralavia.periodcalendar.core.PillStore;
import com.dralavia.periodcalendar.model.BoolIntCallback;
import com.dralavia.periodcalendar.pill.Pill;
import com.dralavia.periodcalendar.util.WidgetUpdater;

final class PillReminderToggleListener implements BoolIntCallback {

    final PillReminderActivity activity;

    PillReminderToggleListener(PillReminderActivity pillreminderactivity) {
        activity = pillreminderactivity;
    }

    @Override
    public final void onBoolIntValue(boolean enabled, int index) {
        Pill pill = (Pill)activity.pills.get(index);
        if (enabled) {
            pill.setNotificationSwitch(1);
        } else {
            pill.setNotificationSwitch(0);
        }
        // Unlike the delete callback, this one does not refresh the reminder list after saving.
        PillStore.savePill(activity, pill);
        WidgetUpdater.update(activity);
    }
}
