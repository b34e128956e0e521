/*
 * Dialog button handler that passes the activity to SecurityActivity.showLoadingAndRetrieve; the
 * dialog and the button index play no part.
 */
package com.dralavia.periodcalendar;

import android.content.DialogInterface;

/**
 * 重置账户 <br>
 */
final class ResetOnClickListener implements DialogInterface.OnClickListener {
    final SecurityActivity activity;

    ResetOnClickListener(SecurityActivity paramSecurityActivity) {
        this.activity = paramSecurityActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        SecurityActivity.showLoadingAndRetrieve(activity);
    }
}
