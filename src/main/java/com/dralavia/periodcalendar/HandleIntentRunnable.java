package com.dralavia.periodcalendar;

/**
 * Runnable that hands the activity's intent to the AdActivity.
 */
final class HandleIntentRunnable implements Runnable {
	/**
	 * Holds the activity until the posted run; the intent is read only then.
	 */
	HandleIntentRunnable(AdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Reads the current intent at run time, not at construction time.
		activity.handleIntent(activity.getIntent());
	}

	final AdActivity activity;
}
