/*
 * Follows the same flow as the medicine button but creates the pill with argument 9. It dismisses
 * the dialog, adds the new pill to the reminder screen, then records an analytics event with its
 * own fixed label.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.app.AlertDialog;
import android.view.View;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class PillReminderAddNeedleListener implements android.view.View.OnClickListener {

    final PillReminderActivity activity;
    private final AlertDialog dialog;

    PillReminderAddNeedleListener(PillReminderActivity pillreminderactivity, AlertDialog alertdialog) {
        activity = pillreminderactivity;
        dialog = alertdialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        activity.addPill(PillReminderActivity.createPill(activity, 9));
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "\u9009\u62E9\u6DFB\u52A0\u907F\u5B55\u9488", "");
    }
}
