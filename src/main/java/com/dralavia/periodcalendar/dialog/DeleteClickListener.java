/*
 * Handles the pregnancy dialog's delete button by asking for confirmation first. A tip dialog is
 * built on the same context, its Delete button hands the pregnancy dialog to RecalcPeriodListener,
 * and Cancel only closes the prompt.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ovula.traking.R;

final class DeleteClickListener implements DialogInterface.OnClickListener {

    final PregnancyEndDialog dialog;

    DeleteClickListener(PregnancyEndDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final DialogInterface _pDialogInterface,
                              final int _pWhich) {
        AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context);
        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.delete_pregnancy_tip);
        builder.setPositiveButton(R.string.delete,
                new RecalcPeriodListener(dialog));
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }
}
