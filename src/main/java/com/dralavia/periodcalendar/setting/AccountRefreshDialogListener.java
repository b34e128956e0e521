/*
 * Redraws the account list, then invalidates the options menu so the platform rebuilds it to match
 * the refreshed state.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class AccountRefreshDialogListener implements DialogInterface.OnClickListener {
    final AccountActivity activity;

    AccountRefreshDialogListener(AccountActivity AccountActivitySelf) {
        this.activity = AccountActivitySelf;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.refreshUserList();
        activity.invalidateOptionsMenu();
    }
}
