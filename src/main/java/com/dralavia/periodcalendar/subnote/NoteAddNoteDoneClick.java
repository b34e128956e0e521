/*
 * Click listener whose only job is to call the note activity's saveAndExit, so saving and leaving
 * the screen happen in one step.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;

final class NoteAddNoteDoneClick implements View.OnClickListener {
    final NoteAddNoteActivity activity;

    NoteAddNoteDoneClick(NoteAddNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.saveAndExit();
    }
}
