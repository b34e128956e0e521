/*
 * Any button press simply dismisses the dialog and leaves BackupActivity untouched.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class InfoDismissListener implements DialogInterface.OnClickListener {

	final BackupActivity activity;

	InfoDismissListener(BackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dlg, int btn) {
		dlg.dismiss();
	}
}
