/*
 * Dialog button listener that resets the temperature field to "0", ignoring which button was
 * pressed.
 */
package com.dralavia.periodcalendar.subnote;

import android.content.DialogInterface;

final class NoteTempResetListener implements DialogInterface.OnClickListener {
    final NoteTempActivity activity;

    NoteTempResetListener(NoteTempActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.tempInput.setText("0");
    }
}
