/*
 * Click handler for the login button. Each press adds one to the activity's passwordAttempts and
 * compares the typed text with the stored password. On a mismatch it shows a toast and, once the
 * count is 3 or more, shows managed dialog 0. On a match it hides the keyboard, opens the main
 * screen and finishes. The field is cleared either way.
 */
package com.dralavia.periodcalendar;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.util.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * 登录密码校验，错误三次后显示对话框0 <br>
 */
final class PasswordCheckClickListener implements View.OnClickListener {
    final SecurityActivity activity;

    PasswordCheckClickListener(SecurityActivity paramSecurityActivity) {
        this.activity = paramSecurityActivity;
    }

    public final void onClick(View paramView) {
        // The counter is shared with PasswordEditorActionListener, so wrong tries made through
        // both add up.
        activity.passwordAttempts += 1;
        String userPassword = activity.user.getPassword();
        String inputPassword = "" + activity.passwordEdit.getText();
        if (!userPassword.equals(inputPassword)) {
            ToastUtils.showToast(new WeakReference<>(activity), activity.getString(R.string.password_wrong));
            // Because the test is >= 3, the dialog appears again on every wrong try after the
            // count first reaches three.
            if (activity.passwordAttempts >= 3) {
                // BadTokenException is caught, so a window that is no longer valid does not crash
                // the click.
                try {
                    activity.showDialog(0);
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
            }

        } else {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(paramView.getWindowToken(), 0);
            activity.startActivity(activity.mainIntent);
            activity.finish();
        }
        activity.passwordEdit.setText("");
    }
}
