/*
 * A dialog click listener whose handler is empty, so a click triggers no extra action.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class OvulationNoopClickListener implements DialogInterface.OnClickListener {
    final OvulaitonPredictionActivity activity;

    OvulationNoopClickListener(OvulaitonPredictionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
