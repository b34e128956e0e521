/*
 * Handles a two-item restore choice list: item 0 restores straight from the stored path and logs
 * an analytics event, item 1 opens the file chooser. Any other index does nothing.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class RestoreChoiceListener implements DialogInterface.OnClickListener {

	private final String path;
	final BackupActivity activity;

	RestoreChoiceListener(BackupActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		switch (which) {
			case 0:
				BackupActivity.restoreBackup(activity, path, null, false);
				AnalyticsTracker.trackSecondaryEvent(activity,
						activity.pageName, "恢复方式", "本地_自动恢复");
				break;
			case 1:
				BackupActivity.showFileChooser(activity);
				break;
		}
	}

}
