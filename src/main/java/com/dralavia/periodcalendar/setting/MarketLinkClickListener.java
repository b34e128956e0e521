/*
 * Opens the app's store listing through a market intent and, if no activity can handle it, opens
 * the same address through a browser intent.
 */
package com.dralavia.periodcalendar.setting;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import com.dralavia.periodcalendar.util.IntentUtil;

final class MarketLinkClickListener implements DialogInterface.OnClickListener {

	final BackupActivity activity;

	MarketLinkClickListener(BackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dlg, int btn) {
		Intent intent;
		try {
			intent = IntentUtil
					.getMarketIntent("http://play.google.com/store/apps/details?id=com.dralavia.periodcalendar");
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// startActivity throws ActivityNotFoundException when nothing handles the market
			// intent, which triggers this fallback.
			intent = IntentUtil
					.getBrowserIntent("http://play.google.com/store/apps/details?id=com.dralavia.periodcalendar");
			activity.startActivity(intent);
		}

	}
}
