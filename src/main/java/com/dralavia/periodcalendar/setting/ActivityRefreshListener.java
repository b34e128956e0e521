/*
 * Dialog button handler that, whichever button is pressed, asks the owning backup screen to
 * refresh itself.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class ActivityRefreshListener implements DialogInterface.OnClickListener {
	final BackupActivity activity;

	ActivityRefreshListener(BackupActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.activity.refresh();
	}
}
