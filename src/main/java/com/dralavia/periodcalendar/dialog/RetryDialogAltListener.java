/*
 * Opens a fresh PregnancyEndDialog with the owner's context, periods and index, and makes it
 * ignore touches outside its window.
 */
package com.dralavia.periodcalendar.dialog;

import android.content.DialogInterface;

final class RetryDialogAltListener implements DialogInterface.OnClickListener {

    final PregnancyEndDialog owner;

    RetryDialogAltListener(PregnancyEndDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PregnancyEndDialog endDialog = new PregnancyEndDialog(owner.context, owner.periods, owner.index);
        endDialog.setCanceledOnTouchOutside(false);
        endDialog.show();
    }
}
