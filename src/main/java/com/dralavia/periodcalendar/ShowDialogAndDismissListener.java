/*
 * View click handler that asks the activity to show managed dialog 3, then dismisses the
 * AlertDialog it was built with. The next dialog is requested before the current one closes.
 */
package com.dralavia.periodcalendar;

import android.app.AlertDialog;
import android.view.View;

/**
 * 显示对话框3，然后关闭当前的对话框 <br>
 */
final class ShowDialogAndDismissListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final SecurityActivity activity;

    ShowDialogAndDismissListener(SecurityActivity paramSecurityActivity, AlertDialog paramAlertDialog) {
        this.activity = paramSecurityActivity;
        this.dialog = paramAlertDialog;
    }

    public final void onClick(View paramView) {
        activity.showDialog(3);
        this.dialog.dismiss();
    }
}
