/*
 * Saves the clicked index as the backup choice in AppSettings, then resets the activity's state
 * through resetState and closes the dialog.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.core.AppSettings;

final class BackupChoiceListener implements DialogInterface.OnClickListener {

	final BackupActivity activity;

	BackupChoiceListener(BackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dlg, int button) {
		AppSettings.setBackupChoice(activity, button);
		activity.resetState();
		dlg.dismiss();
	}
}
