/*
 * Handles the later button of UpdateChecker's dialog. It stores update type 1, then closes the
 * dialog.
 */
package com.dralavia.periodcalendar.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.dralavia.periodcalendar.core.AppSettings;

final class RemindLaterListener implements DialogInterface.OnClickListener {
    final UpdateChecker owner;
    private final Context context;

    RemindLaterListener(UpdateChecker owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // UpdateChecker continues only when the type is 0 or 6, so storing 1 stops the prompt
        // until something resets it.
        AppSettings.setUpdateType(this.context, 1);
        dialog.dismiss();
    }
}
