/*
 * Shows a tip dialog whose message depends on type, with a turn-off button handled by
 * ResetPeriodListener and a cancel button that just closes the dialog.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.ovula.traking.R;

public final class PregnancyDialog {

    OnActionDoneListener listener;

    /**
     * Stores the callback in the package-visible field, where listener classes in this package can
     * reach it.
     */
    public final void setListener(OnActionDoneListener listener) {
        this.listener = listener;
    }

    public final void showPregnancyDialog(Context context, int type) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(context.getString(R.string.tip));
        // Only types 0 and 1 set a message. Any other value gives a dialog with just the title and
        // buttons.
        switch (type) {
            case 0:
                alertDialogBuilder.setMessage(context.getString(R.string.now_pregnancy));
                break;
            case 1:
                alertDialogBuilder.setMessage(context.getString(R.string.delete_pregnant_start_tip));
                break;
        }
        alertDialogBuilder.setPositiveButton(context.getString(R.string.turn_off),
                new ResetPeriodListener(this, context));
        // A null listener means the cancel button only dismisses the dialog.
        alertDialogBuilder.setNegativeButton(context.getString(R.string.cancel), null);
        alertDialogBuilder.show();
    }
}
