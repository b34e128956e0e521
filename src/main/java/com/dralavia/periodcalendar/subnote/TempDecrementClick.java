/*
 * Click listener that lowers the temperature field by 0.1, rounding the result to two decimals,
 * and resets the field to "0" when the value is zero, below zero or cannot be parsed.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

import java.math.BigDecimal;

final class TempDecrementClick implements View.OnClickListener {
    final NoteTempActivity activity;

    TempDecrementClick(NoteTempActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            String tempStr = new StringBuilder(String.valueOf(this.activity.tempInput.getText())).toString();
            // An empty field or a lone "." counts as 0, so the check below resets it to "0".
            if (tempStr.equals("") || tempStr.equals(".")) {
                tempStr = "0";
            }
            double temperature = Double.parseDouble(tempStr);
            // At or below zero no step is taken, so a press on "0" leaves "0".
            if (temperature <= 0.0d) {
                this.activity.tempInput.setText("0");
                return;
            }
            // new BigDecimal(double) keeps the exact binary value, so the sum is not exactly 0.1
            // less; the rounding below tidies it.
            BigDecimal newTemperature = new BigDecimal(temperature).add(new BigDecimal(-0.1d));
            // setScale(2, 4) rounds half-up to two places: 36.5 plus the binary -0.1 is 36.3999…,
            // which rounds to 36.40 and shows as "36.4".
            this.activity.tempInput.setText(new StringBuilder(String.valueOf(newTemperature.setScale(2, 4).doubleValue())).toString());
            tempStr = new StringBuilder(String.valueOf(this.activity.tempInput.getText())).toString();
            if (tempStr.length() > 0) {
                // The cursor is moved to the end of the new text so typing appends to it.
                this.activity.tempInput.setSelection(tempStr.length());
            }
        } catch (NumberFormatException e) {
            AnalyticsTracker.trackException(this.activity, "NoteTempActivity1", e, true);
            e.printStackTrace();
            this.activity.showInvalidDialog();
            this.activity.tempInput.setText("0");
        }
    }
}
