/*
 * Calls BackupActivity.runStart and then dismisses the dialog, whichever button was pressed.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class StartRestoreListener implements DialogInterface.OnClickListener {

	final BackupActivity activity;

	StartRestoreListener(BackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		activity.runStart();
		dialog.dismiss();
	}
}
