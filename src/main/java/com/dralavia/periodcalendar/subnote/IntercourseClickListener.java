/*
 * Forwards every click on its view to the host intercourse activity's saveAndExit, keeping no
 * state beyond that activity reference.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;

final class IntercourseClickListener implements View.OnClickListener {
    final NoteIntercourseActivity activity;

    IntercourseClickListener(NoteIntercourseActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        activity.saveAndExit();
    }
}
