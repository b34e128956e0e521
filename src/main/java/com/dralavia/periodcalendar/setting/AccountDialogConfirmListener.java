/*
 * Confirms an account dialog and redraws the user list, first moving the selection when a deletion
 * was flagged.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class AccountDialogConfirmListener implements
		DialogInterface.OnClickListener {
	final AccountActivity activity;

	AccountDialogConfirmListener(
			AccountActivity AccountActivitySelf) {
		this.activity = AccountActivitySelf;
	}

	public final void onClick(DialogInterface dialogInterface,
			int i) {
		if (activity.pendingDelete) {
			// Selects the last user and clears the flag; with an empty user list the index becomes
			// -1.
			activity.selectedIndex = activity.users.size() - 1;
			activity.pendingDelete = false;
		}
		activity.refreshUserList();
	}
}
