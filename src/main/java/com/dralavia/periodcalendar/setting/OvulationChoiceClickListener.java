/*
 * Saves the picked ovulation option, updates widgets and the activity's ovulation display, and
 * closes the dialog.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.WidgetUpdater;

final class OvulationChoiceClickListener implements DialogInterface.OnClickListener {
    final OvulaitonPredictionActivity activity;

    OvulationChoiceClickListener(OvulaitonPredictionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The zero-based dialog index is stored as is, unlike the account choice, which adds one.
        AppSettings.setOvulationChoice(this.activity, i);
        WidgetUpdater.update(this.activity);
        dialogInterface.dismiss();
        this.activity.refreshOvulation();
        // Cleared here as well as in OvulationCancelListener, so the flag drops whether the dialog
        // ends by a choice or by a cancel.
        this.activity.dialogShowing = false;
    }
}
