/*
 * Click handler that hides the soft keyboard for the clicked view's window, then opens the
 * find-password dialog through SecurityActivity.
 */
package com.dralavia.periodcalendar;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 隐藏软键盘，然后显示找回密码的对话框 <br>
 */
final class HideKeyboardListener implements View.OnClickListener {
    final SecurityActivity activity;

    HideKeyboardListener(SecurityActivity paramSecurityActivity) {
        this.activity = paramSecurityActivity;
    }

    public final void onClick(View paramView) {
        ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(paramView.getWindowToken(), 0);

        SecurityActivity.showFindPasswordDialog(activity);
    }
}
