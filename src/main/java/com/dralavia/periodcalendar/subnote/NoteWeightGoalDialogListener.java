/*
 * Applies a height-unit choice made in a list dialog on the weight screen. It translates the
 * chosen item index into a unit code, stores that code in the app settings, reloads the activity's
 * units and writes back the height captured before the change. Finally it closes the dialog.
 */
package com.dralavia.periodcalendar.subnote;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.core.AppSettings;

final class NoteWeightGoalDialogListener implements DialogInterface.OnClickListener {
    final NoteWeightActivity activity;

    NoteWeightGoalDialogListener(NoteWeightActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int newGoal;
        // Item indexes map to unit codes as 1 to 2, 2 to 1 and 3 to 3, while item 0 or any other
        // index gives 0.
        switch (which) {
            case 1: {
                newGoal = 2;
                break;
            }
            case 2: {
                newGoal = 1;
                break;
            }
            case 3: {
                newGoal = 3;
                break;
            }
            default: {
                newGoal = 0;
            }
        }
        // Read before the unit setting changes, so applyHeight gets the value from before the
        // switch.
        double currentHeight = activity.getHeightCm();
        AppSettings.setHeightUnit(activity, newGoal);
        // Reloading runs after the new code is stored and before applyHeight, so the activity's
        // unit state already matches the new setting when the old height is written back.
        activity.loadUnits();
        NoteWeightActivity.applyHeight(activity, currentHeight);
        dialog.dismiss();
    }
}
