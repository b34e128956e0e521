/*
 * Click listener that raises the temperature field by 0.1, rounding half-up to two decimals, and
 * sets it to "0" when the value is negative or cannot be parsed.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

import java.math.BigDecimal;

final class TempIncrementClick implements View.OnClickListener {
    final NoteTempActivity activity;

    TempIncrementClick(NoteTempActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            String tempStr = new StringBuilder(String.valueOf(this.activity.tempInput.getText())).toString();
            // An empty field or "." is read as 0, so one press turns it into "0.1".
            if (tempStr.equals("") || tempStr.equals(".")) {
                tempStr = "0";
            }
            double temperature = Double.parseDouble(tempStr);
            // Only negative values are reset; unlike the decrement listener, zero itself is still
            // stepped up.
            if (temperature < 0.0d) {
                this.activity.tempInput.setText("0");
                return;
            }
            // The double is wrapped exactly and 0.1 is added as its binary value, for example 36.5
            // becomes 36.6000000000000000055…
            BigDecimal newTemperature = new BigDecimal(temperature).add(new BigDecimal(0.1d));
            // Rounding half-up to two places turns that into 36.60, shown as "36.6".
            this.activity.tempInput.setText(new StringBuilder(String.valueOf(newTemperature.setScale(2, 4).doubleValue())).toString());
            tempStr = new StringBuilder(String.valueOf(this.activity.tempInput.getText())).toString();
            if (tempStr.length() > 0) {
                // The cursor goes to the end of the updated value.
                this.activity.tempInput.setSelection(tempStr.length());
            }
        } catch (NumberFormatException e) {
            AnalyticsTracker.trackException(this.activity, "NoteTempActivity", e, true);
            e.printStackTrace();
            this.activity.showInvalidDialog();
            this.activity.tempInput.setText("0");
        }
    }
}
