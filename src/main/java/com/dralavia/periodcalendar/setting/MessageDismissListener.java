/*
 * Dismisses the dialog for any button press and takes no other action.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class MessageDismissListener implements DialogInterface.OnClickListener {

	final BackupActivity activity;

	MessageDismissListener(BackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		dialog.dismiss();
	}
}
