/*
 * Normal-medicine choice in the pill category dialog. It logs an analytics event, dismisses the
 * dialog and opens the add-pill dialog with the arguments 0 and 1. The arguments differ from those
 * used by the contraceptive and patch listeners.
 */
package com.dralavia.periodcalendar.subnote;

import android.app.AlertDialog;
import android.view.View;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class PillCategoryNormalListener implements View.OnClickListener {
    final NotePillActivity activity;
    private final AlertDialog dialog;

    PillCategoryNormalListener(NotePillActivity host, AlertDialog pillCategoryDialog) {
        activity = host;
        dialog = pillCategoryDialog;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "\u836f\u7269\u7c7b\u578b\u5bf9\u8bdd\u6846", "\u9009\u62e9\u666e\u901a\u836f\u7269");
        dialog.dismiss();
        NotePillActivity.openAddPillDialog(activity, 0, 1);
    }
}
