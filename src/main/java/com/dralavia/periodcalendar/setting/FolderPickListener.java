/*
 * Starts FolderSelectActivity for a result with request code 0, so the chosen folder comes back
 * through BackupActivity's onActivityResult.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;
import android.content.Intent;

final class FolderPickListener implements DialogInterface.OnClickListener {

	final BackupActivity activity;

	FolderPickListener(BackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		Intent picker = new Intent(activity,
				FolderSelectActivity.class);
		activity.startActivityForResult(picker, 0);
	}
}
