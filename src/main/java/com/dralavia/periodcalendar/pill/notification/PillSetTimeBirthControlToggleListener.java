/*
 * Flips the break-days alert flag on the time screen's pill and sets the toggle to the new value.
 * The pill must be a PillBirthControl or the cast throws.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.view.View;

import com.dralavia.periodcalendar.pill.PillBirthControl;

final class PillSetTimeBirthControlToggleListener implements android.view.View.OnClickListener {

    final PillSetTimeActivity activity;

    PillSetTimeBirthControlToggleListener(PillSetTimeActivity pillsettimeactivity) {
        activity = pillsettimeactivity;
    }

    @Override
    public final void onClick(View view) {
        ((PillBirthControl)activity.pill).setBreakDaysAlert(!((PillBirthControl)activity.pill).isBreakDaysAlert());
        // The toggle reads the flag back after the flip, so the view always shows the stored
        // state.
        activity.birthControlToggle.setChecked(((PillBirthControl)activity.pill).isBreakDaysAlert());
    }
}
