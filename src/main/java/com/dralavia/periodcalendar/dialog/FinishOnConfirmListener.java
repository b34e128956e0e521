/*
 * Confirm handler for CorruptedFileDialog. It sets the shared AppConfig flags syncing to true and
 * dialogShowing to false, then finishes the owner dialog's activity.
 */
package com.dralavia.periodcalendar.dialog;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.core.AppConfig;

final class FinishOnConfirmListener implements DialogInterface.OnClickListener {
    FinishOnConfirmListener(CorruptedFileDialog $owner) {
        owner = $owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        AppConfig.getInstance().syncing = true;
        AppConfig.getInstance().dialogShowing = false;
        owner.activity.finish();
    }

    final CorruptedFileDialog owner;
}
