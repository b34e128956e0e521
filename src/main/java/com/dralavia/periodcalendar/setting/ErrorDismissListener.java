/*
 * Dismisses the dialog when its button is pressed and does nothing else with BackupActivity.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class ErrorDismissListener implements DialogInterface.OnClickListener {

	final BackupActivity activity;

	ErrorDismissListener(BackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dlg, int btn) {
		dlg.dismiss();
	}
}
