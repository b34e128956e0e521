/*
 * Applies a weight-unit choice from a list dialog. When the chosen index differs from the current
 * unit, it stores the new unit, rewrites the weight field with the converted value to one decimal
 * and reloads the units. The dialog is closed in every case.
 */
package com.dralavia.periodcalendar.subnote;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dralavia.periodcalendar.core.AppSettings;

final class NoteWeightUnitDialogListener implements DialogInterface.OnClickListener {
    final NoteWeightActivity activity;

    NoteWeightUnitDialogListener(NoteWeightActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Picking the unit that is already active changes nothing and only closes the dialog.
        if (activity.weightUnit != which) {
            // The weight is read before weightUnit changes, so the value is taken through the old
            // unit before conversion.
            double previousPounds = activity.getWeightInPounds();
            activity.weightUnit = which;
            AppSettings.setWeightUnit(activity, activity.weightUnit);
            EditText weightInput = activity.weightInput;
            NoteWeightActivity noteWeightActivity = activity;
            // The field text is replaced, which also triggers any text watcher on the field, such
            // as the BMI recalculation.
            weightInput.setText(NoteWeightActivity.formatOneDecimal(activity.toKilograms(previousPounds)));
            activity.loadUnits();
        }
        dialog.dismiss();
    }
}
