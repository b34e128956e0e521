/*
 * Shows or hides the BMI view on each click by flipping the activity's shared bmiVisible flag. It
 * then stores the new value in the app settings.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;

import com.dralavia.periodcalendar.core.AppSettings;

final class NoteWeightToggleListener implements View.OnClickListener {
    final NoteWeightActivity activity;

    NoteWeightToggleListener(NoteWeightActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        if (activity.bmiVisible) {
            activity.bmiVisible = false;
            activity.hideBmiView();
        } else {
            activity.bmiVisible = true;
            activity.showBmiView();
        }
        // The setting is written after either branch, so the stored value always equals the flag
        // just set.
        AppSettings.setBmiVisible(activity, activity.bmiVisible);
    }
}
