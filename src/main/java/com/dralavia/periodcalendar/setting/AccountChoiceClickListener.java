/*
 * Stores the account dialog's picked item on the owning activity, counted from one.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class AccountChoiceClickListener implements DialogInterface.OnClickListener {
    final AccountActivity activity;

    AccountChoiceClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The zero-based dialog index is shifted by one, so index 0 becomes 1 and index 2 becomes
        // 3.
        this.activity.accountChoice = i + 1;
    }
}
