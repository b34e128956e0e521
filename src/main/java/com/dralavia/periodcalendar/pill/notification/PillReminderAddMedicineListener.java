/*
 * Button in the add dialog. It closes the dialog, builds a pill through the reminder screen's
 * createPill with argument 3, adds it to the screen and logs an analytics event under the screen's
 * page name.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.app.AlertDialog;
import android.view.View;

import com.dralavia.periodcalendar.pill.Pill;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class PillReminderAddMedicineListener implements android.view.View.OnClickListener {

    final PillReminderActivity activity;
    private final AlertDialog dialog;

    PillReminderAddMedicineListener(PillReminderActivity pillreminderactivity, AlertDialog alertdialog) {
        activity = pillreminderactivity;
        dialog = alertdialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        Pill pill = PillReminderActivity.createPill(activity, 3);
        activity.addPill(pill);
        // The event label is fixed text and the extra value is passed as an empty string.
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "\u9009\u62E9\u6DFB\u52A0\u907F\u5B55\u836F", "");
    }
}
