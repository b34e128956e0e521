/*
 * Click handler that reopens the send-email dialog through SecurityActivity.showSendEmailDialog,
 * then dismisses the dialog it was built with. The new dialog is requested before the old one
 * closes.
 */
package com.dralavia.periodcalendar;

import android.app.AlertDialog;
import android.view.View;

/**
 * 点击重试，然后关闭对话框 <br>
 */
final class RetryDialogListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final SecurityActivity activity;

    RetryDialogListener(SecurityActivity paramSecurityActivity, AlertDialog paramAlertDialog) {
        this.activity = paramSecurityActivity;
        this.dialog = paramAlertDialog;
    }

    public final void onClick(View paramView) {
        SecurityActivity.showSendEmailDialog(activity);
        this.dialog.dismiss();
    }
}
