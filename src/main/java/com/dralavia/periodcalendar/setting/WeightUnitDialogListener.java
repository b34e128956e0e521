/*
 * Saves the tapped weight unit and refreshes the unit screen.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.core.AppSettings;

final class WeightUnitDialogListener implements DialogInterface.OnClickListener {
	final UnitActivity activity;

	WeightUnitDialogListener(UnitActivity unitActivity) {
		this.activity = unitActivity;
	}

	public final void onClick(DialogInterface dialogInterface,
			int index) {
		// Stores the raw dialog index as "weight_unit" with a synchronous commit, so the value is
		// written before loadUnits runs and the dialog closes.
		AppSettings.getPreferences(activity).edit()
				.putInt("weight_unit", index).commit();
		activity.loadUnits();
		dialogInterface.dismiss();
	}
}
