/*
 * Saves the tapped height unit and refreshes the unit screen before closing the dialog.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.core.AppSettings;

final class UnitSelectionDialogListener implements
		DialogInterface.OnClickListener {
	final UnitActivity activity;

	UnitSelectionDialogListener(
			UnitActivity unitActivity) {
		this.activity = unitActivity;
	}

	public final void onClick(DialogInterface dialogInterface,
			int index) {
		// The dialog index is mapped through toListIndex before saving, unlike the weight and
		// temperature listeners, which store the raw index.
		int listIndex = UnitActivity.toListIndex(index);
		AppSettings.setHeightUnit(activity, listIndex);
		activity.loadUnits();
		dialogInterface.dismiss();
	}
}
