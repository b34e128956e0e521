/*
 * Button listener that shows a fresh PeriodEditDialog built from the given dialog's context,
 * periodList and position.
 */
package com.dralavia.periodcalendar.dialog;

import android.content.DialogInterface;

final class ReshowEditDialogListener implements DialogInterface.OnClickListener {

    final PeriodEditDialog dialog;

    ReshowEditDialogListener(PeriodEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final DialogInterface whatever,
                              final int whichButton) {
        PeriodEditDialog _lPeriodEditDialog = new PeriodEditDialog(dialog.context, dialog.periodList,
                dialog.position);
        // The new dialog stays open when the user taps outside it.
        _lPeriodEditDialog.setCanceledOnTouchOutside(false);
        _lPeriodEditDialog.show();
    }
}
