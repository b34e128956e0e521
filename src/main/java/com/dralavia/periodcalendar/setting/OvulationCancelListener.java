/*
 * Clears the activity's dialog-showing flag when the ovulation dialog is cancelled instead of
 * closed by a choice.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class OvulationCancelListener implements DialogInterface.OnCancelListener {
    final OvulaitonPredictionActivity activity;

    OvulationCancelListener(OvulaitonPredictionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.dialogShowing = false;
    }
}
