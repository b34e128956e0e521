/*
 * Counts taps on a localization screen control and, on each tenth one, flips the stored debug mode
 * setting and shows a short toast.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;
import android.widget.Toast;

import com.dralavia.periodcalendar.core.AppSettings;

final class LocalizationDebugToggleClickListener implements View.OnClickListener {
    final LocalizationActivity activity;

    LocalizationDebugToggleClickListener(LocalizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Every tenth tap toggles debug mode.
        this.activity.tapCount = this.activity.tapCount + 1;
        // The counter is set back to 0 before either branch runs, so the next cycle counts from
        // zero whichever branch returns.
        if (this.activity.tapCount == 10) {
            this.activity.tapCount = 0;
            if (AppSettings.isDebugMode(this.activity)) {
                AppSettings.setDebugMode(this.activity, false);
                // A duration of 0 is Toast.LENGTH_SHORT. Returning here keeps the enable branch
                // from running right after disabling.
                Toast.makeText(this.activity, "debugMode off", 0).show();
                return;
            }
            AppSettings.setDebugMode(this.activity, true);
            Toast.makeText(this.activity, "debugMode on", 0).show();
        }
    }
}
