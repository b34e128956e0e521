/*
 * Dismisses the dialog first and then calls BackupActivity.restartApp with true, the same steps
 * that RestartListener takes.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class RestartAltListener implements DialogInterface.OnClickListener {

	final BackupActivity activity;

	RestartAltListener(BackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		dialog.dismiss();
		BackupActivity.restartApp(activity, true);
	}
}
