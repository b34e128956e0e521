/*
 * Editor-action handler for the password field that runs the same check as the login button. It
 * raises the shared passwordAttempts counter and compares the field text with the stored password.
 * On a mismatch it shows a toast and, once the count reaches 3, shows dialog 0. On a match it
 * hides the keyboard and opens the main screen.
 */
package com.dralavia.periodcalendar;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.util.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * 输入密码的监听事件 <br>
 */
final class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    final SecurityActivity activity;

    PasswordEditorActionListener(SecurityActivity paramSecurityActivity) {
        this.activity = paramSecurityActivity;
    }

    /**
     * Any editor action triggers the check, because neither the action id nor the key event is
     * examined.
     */
    public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
        activity.passwordAttempts += 1;
        String userPassword = activity.user.getPassword();
        String inputPassword = "" + activity.passwordEdit.getText();
        if (!userPassword.equals(inputPassword)) {
            ToastUtils.showToast(new WeakReference<>(activity), activity.getString(R.string.password_wrong));
            if (activity.passwordAttempts >= 3) {
                activity.showDialog(0);
            }
        } else {
            // 隐藏虚拟键盘
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(paramTextView.getWindowToken(), 0);
            activity.startActivity(activity.mainIntent);
            activity.finish();
        }
        activity.passwordEdit.setText("");
        // Returning false leaves the action unconsumed, so the default handling for it still runs.
        return false;
    }
}
