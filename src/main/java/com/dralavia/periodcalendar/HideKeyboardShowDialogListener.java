/*
 * Click handler that hides the soft keyboard for the clicked view's window, then asks the activity
 * to show managed dialog 0. The password checks open the same dialog once the attempt count
 * reaches three.
 */
package com.dralavia.periodcalendar;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 隐藏软键盘，然后显示对话框0 <br>
 */
final class HideKeyboardShowDialogListener implements View.OnClickListener {
    final SecurityActivity activity;

    HideKeyboardShowDialogListener(SecurityActivity paramSecurityActivity) {
        this.activity = paramSecurityActivity;
    }

    public final void onClick(View paramView) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(paramView.getWindowToken(), 0);

        activity.showDialog(0);
    }
}
