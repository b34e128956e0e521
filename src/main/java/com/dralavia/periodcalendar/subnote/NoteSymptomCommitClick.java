/*
 * Click listener that calls saveSymptoms; NoteSymptomFinishClick and NoteSymptomSaveClick do the
 * same, so the three buttons share one save path.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;

final class NoteSymptomCommitClick implements View.OnClickListener {
    final NoteSymptomActivity activity;

    NoteSymptomCommitClick(NoteSymptomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.saveSymptoms();
    }
}
