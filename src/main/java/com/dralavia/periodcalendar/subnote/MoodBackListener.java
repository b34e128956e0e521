/*
 * Forwards every click to the host mood activity's saveAndExit, keeping only the activity
 * reference set at construction.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;

final class MoodBackListener implements View.OnClickListener {
    final NoteMoodActivity activity;

    MoodBackListener(NoteMoodActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        activity.saveAndExit();
    }
}
