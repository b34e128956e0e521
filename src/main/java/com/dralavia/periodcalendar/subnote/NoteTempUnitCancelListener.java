/*
 * Dialog button listener that calls showTemperatureUnitDialog with false, where
 * NoteTempUnitDialogClick passes true.
 */
package com.dralavia.periodcalendar.subnote;

import android.content.DialogInterface;

final class NoteTempUnitCancelListener implements DialogInterface.OnClickListener {
    final NoteTempActivity activity;

    NoteTempUnitCancelListener(NoteTempActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NoteTempActivity.showTemperatureUnitDialog(this.activity, false);
    }
}
