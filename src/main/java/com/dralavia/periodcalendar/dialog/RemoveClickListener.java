/*
 * Handles the remove button. It asks for confirmation before deleting the edited entry, with
 * separate messages for periods and pregnancies, and sends a pregnancy at position 1 in pregnancy
 * mode to PregnancyDialog instead.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;

final class RemoveClickListener implements View.OnClickListener {
    final PeriodEditDialog dialog;

    RemoveClickListener(PeriodEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.period.isPregnancy()) {
            // In this case PregnancyDialog gets argument 1, and when it completes, DismissCallback
            // closes this edit dialog.
            if (dialog.position == 1 && AppSettings.isPregnancyMode(dialog.context)) {
                PregnancyDialog pregnancyDialog = new PregnancyDialog();
                pregnancyDialog.setListener(new DismissCallback(this));
                pregnancyDialog.showPregnancyDialog(dialog.context, 1);
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context);
            builder.setTitle(dialog.context.getString(R.string.tip));
            builder.setMessage(dialog.context.getString(R.string.delete_pregnant_perid_tip));
            builder.setPositiveButton(dialog.context.getString(R.string.delete), new ConfirmPregnancyDeleteListener(this));
            // The null negative listener lets Cancel just close the alert, leaving the edit dialog
            // open.
            builder.setNegativeButton(dialog.context.getString(R.string.cancel), null);
            builder.create().show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context);
        builder.setTitle(dialog.context.getString(R.string.tip));
        builder.setMessage(dialog.context.getString(R.string.delete_period_tip));
        builder.setPositiveButton(dialog.context.getString(R.string.delete), new ConfirmPeriodDeleteListener(this));
        builder.setNegativeButton(dialog.context.getString(R.string.cancel), null);
        builder.create().show();
    }
}
