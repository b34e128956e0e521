/*
 * Flips the vibrate setting in the pill's alert settings. It then sets the second toggle from the
 * value read back, so the switch mirrors the stored state.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.view.View;

final class PillSetTimeSecondToggleListener implements android.view.View.OnClickListener {

    final PillSetTimeActivity activity;

    PillSetTimeSecondToggleListener(PillSetTimeActivity pillsettimeactivity) {
        activity = pillsettimeactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.pill.getAlertSetting().setVibrate(!activity.pill.getAlertSetting().isVibrate());
        activity.secondToggle.setChecked(activity.pill.getAlertSetting().isVibrate());
    }
}
