/*
 * Accepts a dialog click from any button or item index and takes no action on it.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class AccountNoOpDialogListener implements
		DialogInterface.OnClickListener {
	final AccountActivity activity;

	AccountNoOpDialogListener(
			AccountActivity AccountActivitySelf) {
		this.activity = AccountActivitySelf;
	}

	public final void onClick(DialogInterface dialogInterface,
			int i) {
	}
}
