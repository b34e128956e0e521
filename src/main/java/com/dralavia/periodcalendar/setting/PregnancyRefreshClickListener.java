/*
 * A dialog click handler that passes to the activity's static pregnancy end date dialog, whichever
 * button was clicked.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class PregnancyRefreshClickListener implements DialogInterface.OnClickListener {
    final PregnancyActivity activity;

    PregnancyRefreshClickListener(PregnancyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PregnancyActivity.showPregnancyEndDateDialog(this.activity);
    }
}
