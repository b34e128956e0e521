/*
 * On click, opens the weight-unit dialog through the activity's static showWeightUnitDialog. This
 * listener keeps no state of its own.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;

final class NoteWeightRefreshListener implements View.OnClickListener {
    final NoteWeightActivity activity;

    NoteWeightRefreshListener(NoteWeightActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        NoteWeightActivity.showWeightUnitDialog(activity);
    }
}
