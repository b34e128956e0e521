/*
 * Flips the ring-enabled setting in the pill's alert settings. It then sets the first toggle from
 * the value read back, so the view matches the model.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.view.View;

final class PillSetTimeFirstToggleListener implements android.view.View.OnClickListener {

    final PillSetTimeActivity activity;

    PillSetTimeFirstToggleListener(PillSetTimeActivity pillsettimeactivity) {
        activity = pillsettimeactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.pill.getAlertSetting().setRingEnabled(!activity.pill.getAlertSetting().isRingEnabled());
        activity.firstToggle.setChecked(activity.pill.getAlertSetting().isRingEnabled());
    }
}
