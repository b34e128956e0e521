package com.dralavia.periodcalendar;

import android.content.DialogInterface;

/**
 * This class is the OnCancelListener for the cell menus. It clears the
 * activity's menu flag when a menu is cancelled.
 * 
 * 
 */
final class CalendarCancelListener implements DialogInterface.OnCancelListener {
	// Parent activity
	final CalendarActivity activity;

	/**
	 * Constructor - generates the OnCancelListener instance.
	 * 
	 * @param activity
	 *            Reference to the calling activity
	 */
	CalendarCancelListener(CalendarActivity activity) {
		this.activity = activity;
	}

	/**
	 * Upon cancel, marks the menu as no longer showing.
	 */

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Back presses or outside taps skip the click listeners, so this is the only place the
		// flag is reset on those paths.
		activity.dialogShowing = false;
	}
}
