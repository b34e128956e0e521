/*
 * Calls BackupActivity.runLocal and then closes the dialog, whatever button triggered the click.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class LocalRestoreListener implements DialogInterface.OnClickListener {

	final BackupActivity activity;

	LocalRestoreListener(BackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		activity.runLocal();
		dialog.dismiss();
	}
}
