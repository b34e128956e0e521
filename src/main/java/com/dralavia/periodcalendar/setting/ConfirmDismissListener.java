/*
 * Closes the dialog on any button press and takes no other action on BackupActivity.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class ConfirmDismissListener implements DialogInterface.OnClickListener {

	final BackupActivity activity;

	ConfirmDismissListener(BackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		dialog.dismiss();
	}
}
