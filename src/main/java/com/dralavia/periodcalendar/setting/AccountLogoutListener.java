/*
 * Dialog button listener that, whichever button it is attached to, asks the owning AccountActivity
 * to run account action 7.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class AccountLogoutListener implements DialogInterface.OnClickListener {

  final AccountActivity activity;

  AccountLogoutListener(AccountActivity accountactivity) {
    this.activity = accountactivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.activity.handleAccountAction(7);
  }

}
