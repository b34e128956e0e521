/*
 * Switches the weight screen's height-entry mode when a dialog item is chosen. Each instance is
 * bound to one item through its type, sets the activity's heightUnit to match, and for the
 * feet-and-inch mode swaps the single height field for two fields seeded from the current text. It
 * then persists the unit, reloads units and recomputes BMI.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;
import android.content.DialogInterface;

import com.dralavia.periodcalendar.core.AppSettings;

final class NoteWeightInputDialogListener implements DialogInterface.OnClickListener {
    final NoteWeightActivity activity;
    /**
     * This is the dialog item this listener was built for. The branch is picked from it, not from
     * the which argument passed to onClick.
     */
    private final int type;

    NoteWeightInputDialogListener(NoteWeightActivity host, int index) {
        activity = host;
        type = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Type maps to unit code as 0 to 2, 1 to 3 and 2 to 0. Any other type leaves heightUnit
        // unchanged, but the steps after the switch still store and reload it.
        switch (type) {
            case 0: {
                activity.heightUnit = 2;
                break;
            }
            case 1: {
                activity.heightUnit = 3;
                // Code 3 uses two inputs, so the single height field is hidden and the feet and
                // inch rows are shown.
                activity.heightInput.setVisibility(View.GONE);
                activity.feetLayout.setVisibility(View.VISIBLE);
                activity.inchLayout.setVisibility(View.VISIBLE);
                // The existing text is split at its first dot. For example, "5.7" gives feet 5 and
                // inch 7, "5." gives feet 5 and inch "0.0", and "170" with no dot gives feet 170
                // and inch "0.0".
                String inchValue = activity.heightInput.getText().toString();
                try {
                    if (inchValue.contains(".")) {
                        int dotIndex = inchValue.indexOf(".");
                        activity.feetInput.setText(inchValue.substring(0, dotIndex));
                        if (dotIndex == inchValue.length() - 1) {
                            activity.inchInput.setText("0.0");
                            break;
                        }
                        activity.inchInput.setText(inchValue.substring(dotIndex + 1));
                        break;
                    }
                    activity.feetInput.setText(activity.heightInput.getText());
                    activity.inchInput.setText("0.0");
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.feetInput.setText("0");
                    activity.inchInput.setText("0.0");
                    break;
                }
            }
            case 2: {
                activity.heightUnit = 0;
                break;
            }
        }
        // This step runs for every type, so choosing an item always rewrites the stored unit and
        // refreshes the BMI, even if the unit did not change.
        AppSettings.setHeightUnit(activity, activity.heightUnit);
        activity.loadUnits();
        activity.updateBmi();
    }
}
