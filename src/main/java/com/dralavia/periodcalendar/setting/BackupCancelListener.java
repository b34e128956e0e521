/*
 * Puts BackupActivity back into its reset state through resetState when the dialog is cancelled,
 * for example with the back key.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class BackupCancelListener implements DialogInterface.OnCancelListener {

	final BackupActivity activity;

	BackupCancelListener(BackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.resetState();
	}
}
