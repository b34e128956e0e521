/*
 * Click listener that opens the temperature unit dialog with true; NoteTempUnitCancelListener
 * opens it with false.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;

final class NoteTempUnitDialogClick implements View.OnClickListener {
    final NoteTempActivity activity;

    NoteTempUnitDialogClick(NoteTempActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        NoteTempActivity.showTemperatureUnitDialog(this.activity, true);
    }
}
