/*
 * Records which row the user picked in an AccountActivity choice dialog by writing the clicked
 * index into the activity's selectedIndex field.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class AccountChoiceListener
    implements android.content.DialogInterface.OnClickListener {

    AccountChoiceListener(AccountActivity accountactivity) {
        activity = accountactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.selectedIndex = i;
    }

    final AccountActivity activity;
}
