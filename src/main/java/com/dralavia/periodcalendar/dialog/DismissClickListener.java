/*
 * Default negative button for PeriodDateDialog: closes the dialog the click came from and does
 * nothing else.
 */
package com.dralavia.periodcalendar.dialog;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    DismissClickListener(PeriodDateDialog periodDateDialog) {
        dialog = periodDateDialog;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }

    final PeriodDateDialog dialog;
}
