/*
 * Sets the prediction mode to 4 and redraws the settings items, without changing stored periods or
 * opening the length editor.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.core.AppSettings;

final class PeriodPredictionResetClickListener implements DialogInterface.OnClickListener {
    final PeriodPredictionActivity activity;

    PeriodPredictionResetClickListener(PeriodPredictionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AppSettings.setPredictionMode(this.activity, 4);
        this.activity.refreshItems();
    }
}
