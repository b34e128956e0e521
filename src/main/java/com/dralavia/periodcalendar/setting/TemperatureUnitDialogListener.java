/*
 * Saves the tapped temperature unit and refreshes the unit screen.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.core.AppSettings;

final class TemperatureUnitDialogListener implements
        DialogInterface.OnClickListener {
    final UnitActivity activity;

    TemperatureUnitDialogListener(
            UnitActivity temperatureUnitActivity) {
        this.activity = temperatureUnitActivity;
    }

    public final void onClick(DialogInterface dialogInterface,
                              int i) {
        // The raw item index goes into "temperature_unit" with commit, which writes synchronously,
        // so the value is stored before loadUnits runs and the dialog closes.
        AppSettings.getPreferences(activity).edit()
                .putInt("temperature_unit", i).commit();
        activity.loadUnits();
        dialogInterface.dismiss();
    }
}
