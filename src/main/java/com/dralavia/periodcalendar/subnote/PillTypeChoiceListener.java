/*
 * Click listener on the pill-type chooser that closes the chooser, logs the choice and opens the
 * add-pill dialog for one fixed type.
 */
package com.dralavia.periodcalendar.subnote;

import android.app.AlertDialog;
import android.view.View;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class PillTypeChoiceListener implements View.OnClickListener {
    final NotePillActivity activity;
    private final AlertDialog dialog;

    PillTypeChoiceListener(NotePillActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Closed first so the add-pill dialog does not open on top of the chooser.
        this.dialog.dismiss();
        AnalyticsTracker.trackSecondaryEvent(this.activity, this.activity.pageName, "\u907f\u5b55\u836f\u7c7b\u578b\u9009\u62e9\u6846",
                "\u9009\u62e9\u907f\u5b55\u73af");
        // In PillSaveListener, action 1 with reminder type 5 is the case that increments the
        // count-5 setting for a new pill.
        NotePillActivity.openAddPillDialog(this.activity, 1, 5);
    }
}
