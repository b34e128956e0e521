/*
 * Dialog listener for the unit picker: it saves the chosen index as the temperature unit and
 * compares it with the previous one. Unit 0 is labelled Celsius and every nonzero unit Fahrenheit.
 * Only a move between 0 and a nonzero unit changes the label, and it changes the value only when
 * convertValue is set.
 */
package com.dralavia.periodcalendar.subnote;

import android.content.DialogInterface;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;

import java.math.BigDecimal;

/**
 * Stores the chosen temperature unit and, if requested, converts the entered value between Celsius and Fahrenheit.
 */
final class TemperatureUnitSwitchListener implements DialogInterface.OnClickListener {
    final NoteTempActivity activity;
    /**
     * When false, only the stored unit and the label change; the entered number stays as it is.
     */
    private final boolean convertValue;

    TemperatureUnitSwitchListener(NoteTempActivity activity, boolean convertValue) {
        this.activity = activity;
        this.convertValue = convertValue;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Read before the write below so the old and new units can be compared.
        int lastTempUnit = AppSettings.getTemperatureUnit(this.activity);
        // The dialog's item index is stored directly as the unit, and commit writes it before the
        // new unit is read back.
        AppSettings.getPreferences(this.activity).edit().putInt("temperature_unit", which).commit();
        String tempStr = new StringBuilder(String.valueOf(this.activity.tempInput.getText())).toString();
        // An empty field or "." converts as 0.
        if (tempStr.equals("") || tempStr.equals(".")) {
            tempStr = "0";
        }
        double temperature = Double.parseDouble(tempStr);
        BigDecimal mTemperature = new BigDecimal(temperature);
        BigDecimal newTemperature;
        // Switching from 0 to 0, or between two nonzero units, matches neither branch and leaves
        // the label and value alone.
        if (AppSettings.getTemperatureUnit(this.activity) == 0) {
            if (lastTempUnit != 0) {
                this.activity.unitLabel.setText(this.activity.getString(R.string.C));
                if (this.convertValue) {
                    // Fahrenheit to Celsius, (F − 32) × 5 / 9, divided to five places and then
                    // rounded half-up to two: 98.6 gives 36.99999… then 37.00, shown as "37.0".
                    newTemperature = mTemperature.add(new BigDecimal(-32.0d)).multiply(new BigDecimal(5.0d)).divide(new BigDecimal(9.0d), 5, 4).setScale(2, 4);
                    // A result below zero is shown as "0"; for example 20 °F gives −6.67, so the
                    // field shows "0".
                    if (newTemperature.doubleValue() < 0.0d) {
                        this.activity.tempInput.setText("0");
                    } else {
                        this.activity.tempInput.setText(new StringBuilder(String.valueOf(newTemperature.doubleValue())).toString());
                    }
                }
            }
        } else if (lastTempUnit == 0) {
            this.activity.unitLabel.setText(this.activity.getString(R.string.F));
            if (this.convertValue) {
                // F = C × 9 / 5 + 32, rounded half-up to two places: 37 gives 66.6 + 32 = 98.60,
                // shown as "98.6".
                newTemperature = mTemperature.multiply(new BigDecimal(9.0d)).divide(new BigDecimal(5.0d), 5, 4).add(new BigDecimal(32.0d)).setScale(2, 4);
                if (newTemperature.doubleValue() < 0.0d) {
                    this.activity.tempInput.setText("0");
                } else {
                    this.activity.tempInput.setText(new StringBuilder(String.valueOf(newTemperature.doubleValue())).toString());
                }
            }
        }
        // The dialog is dismissed only after the label and value are updated.
        dialog.dismiss();
    }
}
