/*
 * Runs one action picked from the account options list and then closes that list's dialog.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;
import android.widget.AdapterView;

final class AccountMenuItemClickListener implements
        AdapterView.OnItemClickListener {
    final AccountActivity accountActivity;


    AccountMenuItemClickListener(AccountActivity AccountActivitySelf) {
        this.accountActivity = AccountActivitySelf;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position,
                                  long id) {
        // Position 0 adds a user with an empty name, 1 edits the user, 2 opens dialog 7; other
        // positions only close.
        switch (position) {
            case 0:
                AccountActivity.addUser(accountActivity, "");
                break;
            case 1:
                AccountActivity.editUser(accountActivity);
                break;
            case 2:
                accountActivity.showAccountDialog(7);
                break;
            default:
                break;
        }
        // Runs after every branch, so the options dialog closes even for an unmatched position.
        accountActivity.optionsDialog.dismiss();
    }
}
