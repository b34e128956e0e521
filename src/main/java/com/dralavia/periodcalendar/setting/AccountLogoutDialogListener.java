/*
 * Answers any button of its dialog by opening account dialog 2, the same dialog reached from item
 * 1 of the choice dialog.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class AccountLogoutDialogListener implements DialogInterface.OnClickListener {
    final AccountActivity activity;

    AccountLogoutDialogListener(AccountActivity AccountActivitySelf) {
        this.activity = AccountActivitySelf;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.showAccountDialog(2);
    }
}
