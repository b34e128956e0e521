/*
 * Closes the dialog when its button is pressed and performs no other work on BackupActivity.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class WarningDismissListener implements DialogInterface.OnClickListener {

	final BackupActivity activity;

	WarningDismissListener(BackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dlg, int btn) {
		dlg.dismiss();
	}
}
