/*
 * Click listener that calls saveSymptoms, matching NoteSymptomCommitClick and
 * NoteSymptomFinishClick so every save button behaves alike.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;

final class NoteSymptomSaveClick implements View.OnClickListener {
    final NoteSymptomActivity activity;

    NoteSymptomSaveClick(NoteSymptomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.saveSymptoms();
    }
}
