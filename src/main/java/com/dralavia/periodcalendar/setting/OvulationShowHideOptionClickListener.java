/*
 * A dialog click handler that opens ShowHideOptionActivity from the ovulation prediction screen.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;
import android.content.Intent;

final class OvulationShowHideOptionClickListener implements DialogInterface.OnClickListener {
    final OvulaitonPredictionActivity activity;

    OvulationShowHideOptionClickListener(OvulaitonPredictionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The clicked index is not read, so every click leads to the same screen.
        this.activity.startActivity(new Intent(this.activity, ShowHideOptionActivity.class));
    }
}
