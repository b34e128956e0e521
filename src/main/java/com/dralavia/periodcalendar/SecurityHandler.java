package com.dralavia.periodcalendar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

/**
 * Results for the lock screen: 2 the database copy for support is ready (obj = its path), 3 show
 * the keyboard, 4 the forgot-password request finished (arg1 0 sent, otherwise failed).
 */
final class SecurityHandler extends Handler {
    final SecurityActivity activity;

    SecurityHandler(SecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // Message 2 carries the path of the ready database copy, which the mail sends.
                SecurityActivity.sendForgetPasswordEmail(activity, (String) msg.obj);
                break;
            case 3:
                // The field may still be null before the layout is set.
                if (activity.passwordEdit != null) {
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(activity.passwordEdit, 0);
                }
                break;
            case 4:
                // Dismissed only while it shows; an unset or closed dialog is left alone.
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                // arg1 0 shows dialog 4 (sent), any other value dialog 5 (failed).
                activity.showDialog(msg.arg1 == 0 ? 4 : 5);
                break;
            default:
                break;
        }
    }
}
