/*
 * Contraceptive-medicine choice in the pill category dialog. It logs an analytics event, dismisses
 * the dialog and, instead of opening the add-pill dialog directly, opens a further pill selection
 * dialog through showSelectPillDialog.
 */
package com.dralavia.periodcalendar.subnote;

import android.app.AlertDialog;
import android.view.View;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class PillCategoryPregnancyListener implements View.OnClickListener {
    final NotePillActivity activity;
    private final AlertDialog dialog;

    PillCategoryPregnancyListener(NotePillActivity host, AlertDialog pillCategoryDialog) {
        activity = host;
        dialog = pillCategoryDialog;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "\u836f\u7269\u7c7b\u578b\u5bf9\u8bdd\u6846", "\u9009\u62e9\u907f\u5b55\u7c7b\u836f\u7269");
        dialog.dismiss();
        NotePillActivity.showSelectPillDialog(activity);
    }
}
