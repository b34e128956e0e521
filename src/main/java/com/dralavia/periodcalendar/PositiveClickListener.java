/*
 * Dialog button handler that starts the password-recovery email by calling the activity's
 * sendPasswordEmail, whatever button index it receives.
 */
package com.dralavia.periodcalendar;

import android.content.DialogInterface;

/**
 * 点击发送找回密码的邮件 <br>
 */
final class PositiveClickListener implements DialogInterface.OnClickListener {
    final SecurityActivity activity;

    PositiveClickListener(SecurityActivity paramSecurityActivity) {
        this.activity = paramSecurityActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        activity.sendPasswordEmail();
    }
}
