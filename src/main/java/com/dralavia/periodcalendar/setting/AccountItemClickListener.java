/*
 * Handles a tap on the account list, where row 0 adds a user and each later row stands for one
 * entry of activity.users.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;
import android.widget.AdapterView;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model_compat.UserCompat;

final class AccountItemClickListener implements AdapterView.OnItemClickListener {
    final AccountActivity activity;

    AccountItemClickListener(
            AccountActivity AccountActivitySelf) {
        this.activity = AccountActivitySelf;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position,
            long id) {
        // The busy flag drops taps while an earlier one is handled; every path sets it and this
        // listener never clears it.
        if (!activity.busy) {
            activity.busy = true;
            if (position == 0) {
                AccountActivity.addUser(activity,"");
                return;
            }
            // Rows sit one below their users, so row 3 selects users.get(2).
            activity.selectedIndex = position - 1;
            UserCompat user = (UserCompat) activity.users.get(activity.selectedIndex);
            // Tapping the current user opens dialog 6 when its uid is 0 and dialog 5 otherwise;
            // any other user is switched to by name.
            if (user.getUid() == AppSettings.getCurrentUid(activity)) {
                if (user.getUid() == 0) {
                    activity.showAccountDialog(6);
                    return;
                } else {
                    activity.showAccountDialog(5);
                    return;
                }
            }
            AccountActivity.selectUser(activity,user.getUsername());
        }
    }
}
