/*
 * Cancel handler for the early-start alert; it only dismisses the dialog and leaves the period
 * unchanged.
 */
package com.dralavia.periodcalendar.dialog;

import android.content.DialogInterface;

final class EarlyStartDismissClickListener implements DialogInterface.OnClickListener {
    EarlyStartDismissClickListener(EarlyStartDialog $owner) {
        owner = $owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }

    final EarlyStartDialog owner;
}
