/*
 * Answers any button of its dialog by opening account dialog 7 on the owning AccountActivity,
 * without looking at which index was clicked.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class AccountDeleteDialogListener implements DialogInterface.OnClickListener {
    final AccountActivity activity;

    AccountDeleteDialogListener(AccountActivity AccountActivitySelf) {
        this.activity = AccountActivitySelf;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.showAccountDialog(7);
    }
}
