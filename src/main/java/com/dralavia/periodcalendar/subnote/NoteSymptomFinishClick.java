/*
 * Click listener that calls saveSymptoms, the same action as NoteSymptomCommitClick and
 * NoteSymptomSaveClick, so all three buttons save identically.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;

final class NoteSymptomFinishClick implements View.OnClickListener {
    final NoteSymptomActivity activity;

    NoteSymptomFinishClick(NoteSymptomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.saveSymptoms();
    }
}
