/*
 * Turns a pick in a two-item dialog into the next account dialog on the owning AccountActivity.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class AccountChoiceDialogListener implements
		DialogInterface.OnClickListener {
	final AccountActivity activity;

	AccountChoiceDialogListener(
			AccountActivity AccountActivitySelf) {
		this.activity = AccountActivitySelf;
	}

	public final void onClick(DialogInterface dialogInterface,
			int i) {
		// Item 0 opens dialog 7, item 1 opens dialog 2, and any other index does nothing.
		switch (i) {
		case 0:
			activity.showAccountDialog(7);
			return;
		case 1:
			activity.showAccountDialog(2);
			return;
		default:
			return;
		}
	}
}
