/*
 * Dialog button handler for the weight screen. Whatever button index it receives, it calls the
 * host activity's saveAndFinish.
 */
package com.dralavia.periodcalendar.subnote;

import android.content.DialogInterface;

final class NoteWeightDialogCancelListener implements DialogInterface.OnClickListener {
    final NoteWeightActivity activity;

    NoteWeightDialogCancelListener(NoteWeightActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.saveAndFinish();
    }
}
