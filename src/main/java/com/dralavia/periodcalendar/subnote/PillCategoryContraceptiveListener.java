/*
 * Contraceptive-pill choice in the pill category dialog. It dismisses that dialog, logs an
 * analytics event and opens the add-pill dialog with the arguments 1 and 3. The arguments differ
 * from those the sibling category listeners pass.
 */
package com.dralavia.periodcalendar.subnote;

import android.app.AlertDialog;
import android.view.View;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class PillCategoryContraceptiveListener implements View.OnClickListener {
    final NotePillActivity activity;
    private final AlertDialog dialog;

    PillCategoryContraceptiveListener(NotePillActivity host, AlertDialog pillCategoryDialog) {
        activity = host;
        dialog = pillCategoryDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "\u907f\u5b55\u836f\u7c7b\u578b\u9009\u62e9\u6846", "\u9009\u62e9\u907f\u5b55\u836f");
        NotePillActivity.openAddPillDialog(activity, 1, 3);
    }
}
