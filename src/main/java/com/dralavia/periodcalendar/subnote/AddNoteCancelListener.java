/*
 * Forwards every click to the host add-note activity's saveAndExit, holding only the activity
 * reference given at construction.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;

final class AddNoteCancelListener implements View.OnClickListener {
    final NoteAddNoteActivity activity;

    AddNoteCancelListener(NoteAddNoteActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        activity.saveAndExit();
    }
}
