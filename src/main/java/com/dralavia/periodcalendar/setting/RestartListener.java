/*
 * On any button press, closes the dialog and then calls BackupActivity.restartApp with true to
 * restart the app.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class RestartListener implements DialogInterface.OnClickListener {

	final BackupActivity activity;

	RestartListener(BackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		dialog.dismiss();
		BackupActivity.restartApp(activity, true);
	}
}
