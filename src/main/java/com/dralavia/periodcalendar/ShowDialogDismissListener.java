/*
 * Dialog button form of the same step: it shows managed dialog 3, then dismisses the dialog that
 * delivered the click, ignoring the button index.
 */
package com.dralavia.periodcalendar;

import android.content.DialogInterface;

/**
 * 显示对话框3，然后关闭当前的对话框 <br>
 */
final class ShowDialogDismissListener implements DialogInterface.OnClickListener {
    final SecurityActivity activity;

    ShowDialogDismissListener(SecurityActivity paramSecurityActivity) {
        this.activity = paramSecurityActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.showDialog(3);
        dialog.dismiss();
    }
}
