/*
 * Handles a long press on the account list: row 0 adds a user as a tap does, but a user row always
 * opens a dialog instead of switching.
 */
package com.dralavia.periodcalendar.setting;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.dralavia.periodcalendar.util.DialogUtil;

final class AccountItemLongClickListener implements
		AdapterView.OnItemLongClickListener {
	final AccountActivity activity;

	AccountItemLongClickListener(
			AccountActivity AccountActivitySelf) {
		this.activity = AccountActivitySelf;
	}

	public final boolean onItemLongClick(
			AdapterView<?> adapterView, View view, int position, long l) {
		if (!activity.busy) {
			DialogUtil.getInstance(activity).performFeedback();
			activity.busy = true;
			if (position == 0) {
				AccountActivity.addUser(activity,"");
			} else {
				activity.selectedIndex = position - 1;
				// Unlike a tap, this does not compare with the current user: uid 0 gives dialog 6,
				// any other uid dialog 5.
				if (((UserCompat) activity.users.get(
						activity.selectedIndex)).getUid() == 0) {
					activity.showAccountDialog(6);
				} else {
					activity.showAccountDialog(5);
				}
			}
		}
		// Returning true consumes the press even when busy, so no item click follows it.
		return true;
	}
}
