/*
 * Confirms a pending action by calling runCloud or runLocal on BackupActivity, as the flag fixed
 * at construction decides; this listener does not dismiss the dialog itself.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class ConfirmActionListener implements DialogInterface.OnClickListener {

	final BackupActivity activity;

	ConfirmActionListener(BackupActivity activity, boolean useCloud) {
		this.activity = activity;
		this.useCloud = useCloud;
	}

	private final boolean useCloud;

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		if (useCloud) {
			activity.runCloud();
		} else {
			activity.runLocal();
		}
	}
}
