/*
 * Click listener whose only action is to open the height unit dialog on the weight activity.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;

final class NoteWeightRefreshClick implements View.OnClickListener {
    final NoteWeightActivity activity;

    NoteWeightRefreshClick(NoteWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        NoteWeightActivity.showHeightUnitDialog(this.activity);
    }
}
