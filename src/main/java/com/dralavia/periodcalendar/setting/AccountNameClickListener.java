/*
 * Handles the confirm button of a rename dialog. It reads the typed name and shows a toast if the
 * name is blank. Otherwise it stores the trimmed name as the username of the captured user through
 * CalendarDao, clears the field and reloads the activity's user list.
 */
package com.dralavia.periodcalendar.setting;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.EditText;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.CalendarDao;
import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.dralavia.periodcalendar.util.ToastUtils;

import java.lang.ref.WeakReference;

final class AccountNameClickListener
    implements android.content.DialogInterface.OnClickListener {

    AccountNameClickListener(AccountActivity accountactivity, EditText edittext, UserCompat usercompat) {
        activity = accountactivity;
        text = edittext;
        compat = usercompat;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        // Appending to an empty string turns the Editable into a String, even when the field is
        // empty.
        String s = (new StringBuilder()).append("").append(text.getText()).toString();
        // A name made only of whitespace counts as blank, so "  " shows the tip and saves nothing.
        if (s.trim().equals(""))
        {
            ToastUtils.showToast(new WeakReference(activity), activity.getString(R.string.no_name_tip));
        } else
        {
            // The update runs only when the activity has at least one user loaded, but the options
            // menu is refreshed for any non-blank name.
            if (activity.users != null && activity.users.size() > 0)
            {
                ContentValues contentvalues = new ContentValues();
                contentvalues.put("username", s.trim());
                CalendarDao calendardao = activity.calendarDao;
                // The row to update is chosen by the uid of the UserCompat captured when this
                // listener was built.
                CalendarDao.updateUser(activity, contentvalues, compat.getUid());
                text.setText("");
                activity.refreshUserList();
            }
            activity.invalidateOptionsMenu();
        }
    }

    private final UserCompat compat;
    final AccountActivity activity;
    private final EditText text;
}
