/*
 * Confirms a BackupRestoreDialog: the click runs BackupActivity.confirmAction first and closes the
 * dialog afterwards, so the action starts while the dialog is still on screen.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

import com.dralavia.periodcalendar.dialog.BackupRestoreDialog;

final class ConfirmClickListener implements View.OnClickListener {

	private final BackupRestoreDialog dialog;
	final BackupActivity activity;

	ConfirmClickListener(BackupActivity activity, BackupRestoreDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		BackupActivity.confirmAction(activity);
		dialog.dismiss();
	}
}
