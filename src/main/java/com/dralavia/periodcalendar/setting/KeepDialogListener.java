/*
 * Closes the dialog on a button press and takes no further action on the activity.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class KeepDialogListener implements DialogInterface.OnClickListener {

	final BackupActivity activity;

	KeepDialogListener(BackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dlg, int btn) {
		dlg.dismiss();
	}
}
