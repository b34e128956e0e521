/*
 * Dialog button handler that unlinks Google Drive. It logs an analytics event, clears the account
 * name both on the activity and in the stored settings, and then redraws the account view.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class GoogleDriveUnlinkListener implements DialogInterface.OnClickListener {
	final BackupActivity activity;

	GoogleDriveUnlinkListener(BackupActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		AnalyticsTracker.trackSecondaryEvent(this.activity, this.activity.pageName, "点击注销googledrive", "");
		this.activity.accountName = "";
		AppSettings.setGoogleDriveAccount(this.activity, "");
		this.activity.updateAccountView();
	}
}
