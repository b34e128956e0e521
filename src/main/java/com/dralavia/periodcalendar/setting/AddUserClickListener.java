/*
 * Handles the confirm button of an add-user dialog. A blank name shows a tip toast and posts a
 * delayed handler message carrying the typed text. A non-blank name is stored as a new user, after
 * which the input is cleared and the user list and options menu are refreshed.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.CalendarDao;
import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.dralavia.periodcalendar.util.ToastUtils;

import java.lang.ref.WeakReference;

final class AddUserClickListener implements DialogInterface.OnClickListener {
	private final EditText nameInput;
	final AccountActivity activity;

	AddUserClickListener(AccountActivity activity, EditText nameInput) {
		this.activity = activity;
		this.nameInput = nameInput;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String name = this.nameInput.getText().toString();
		// Whitespace-only input counts as empty, but the raw untrimmed text is what goes into the
		// bundle under "name".
		if (name.trim().equals("")) {
			ToastUtils.showToast(new WeakReference(this.activity), this.activity.getString(R.string.no_name_tip));
			Message msg = Message.obtain();
			msg.what = 0;
			Bundle bundle = new Bundle();
			bundle.putString("name", name);
			msg.setData(bundle);
			this.activity.handler.sendMessageDelayed(msg, 100);
		} else {
			if (!(this.activity.users == null || this.activity.users.size() <= 0)) {
				UserCompat user = new UserCompat();
				user.setUsername(name.trim());
				// The new uid is one past the uid of the last listed user, so a last uid of 3
				// gives 4. That is why a user is only inserted when the list already has entries.
				user.setUid(((UserCompat) this.activity.users.get(this.activity.users.size() - 1)).getUid() + 1);
				AccountActivity accountActivity = this.activity;
				accountActivity.userId = CalendarDao.insertUser(this.activity, user);
				AccountActivity.addAccount(this.activity, name.trim());
				this.nameInput.setText("");
				this.activity.refreshUserList();
			}
			this.activity.invalidateOptionsMenu();
		}
	}
}
