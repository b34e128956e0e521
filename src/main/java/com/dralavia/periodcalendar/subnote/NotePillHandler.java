/*
 * Forwards an ad-load completion callback to its activity by sending an empty message with code 0
 * through the activity's handler.
 */
package com.dralavia.periodcalendar.subnote;

import com.dralavia.periodcalendar.util.AdLoadCallback;

final class NotePillHandler implements AdLoadCallback {
	
	
	final NotePillActivity activity;
	
	NotePillHandler(NotePillActivity notepillactivity){
		
		activity = notepillactivity;
		
	}

	@Override
	public final void onLoadFinished() {
		activity.handler.sendEmptyMessage(0);
	}
}
