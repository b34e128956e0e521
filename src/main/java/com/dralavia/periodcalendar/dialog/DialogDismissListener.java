/*
 * Clears the activity's dialogShowing flag when the date dialog is dismissed, so
 * PeriodDateDialog.show() can open a dialog again.
 */
package com.dralavia.periodcalendar.dialog;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.BaseActivity;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    DialogDismissListener(PeriodDateDialog periodDateDialog) {
        dialog = periodDateDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialoginterface) {
        ((BaseActivity) dialog.context).dialogShowing = false;
    }

    final PeriodDateDialog dialog;
}
