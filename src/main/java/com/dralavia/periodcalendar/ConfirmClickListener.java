/*
 * Applies a language choice from a dialog: the click index goes to LocaleUtils.setLocale, then the
 * dialog closes and the settings screen refreshes to show the change.
 */
package com.dralavia.periodcalendar;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.util.LocaleUtils;

/**
 * 保存所选项，关闭对话框并刷新页面 <br>
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    ConfirmClickListener(SettingActivity paramSettingActivity) {
        this.activity = paramSettingActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // The click index is passed straight through as the locale choice.
        LocaleUtils.setLocale(activity, paramInt);
        paramDialogInterface.dismiss();
        activity.refresh();
    }
}
