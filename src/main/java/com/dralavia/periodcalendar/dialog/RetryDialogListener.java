/*
 * Does the same as RetryDialogAltListener: it reopens a PregnancyEndDialog with the owner's
 * context, periods and index, ignoring outside touches.
 */
package com.dralavia.periodcalendar.dialog;

import android.content.DialogInterface;

final class RetryDialogListener implements DialogInterface.OnClickListener {

    final PregnancyEndDialog owner;

    RetryDialogListener(PregnancyEndDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PregnancyEndDialog endDialog = new PregnancyEndDialog(owner.context, owner.periods, owner.index);
        endDialog.setCanceledOnTouchOutside(false);
        endDialog.show();
    }
}
