/*
 * Handles cancelling an error dialog. It clears AppConfig's flagE, and when
 * ErrorReporter.isDatabaseError accepts the exception text, it posts message 126 to the handler
 * with that text and doSendLog false. For any other error, a cancel sends nothing.
 */
package com.dralavia.periodcalendar.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dralavia.periodcalendar.core.AppConfig;

final class ErrorDialogCancelListener
    implements android.content.DialogInterface.OnCancelListener {

    @Override
    public final void onCancel(DialogInterface dialoginterface) {
        AppConfig.getInstance().flagE = false;
        Activity activity1 = activity;
        if (ErrorReporter.isDatabaseError(exception)) {
            android.os.Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("exception", exception);
            bundle.putBoolean("doSendLog", false);
            message.setData(bundle);
            // This is the same what value the click listener sends, so the handler tells a cancel
            // from a button press only by doSendLog.
            message.what = 126;
            handler.sendMessage(message);
            return;
        } else {
            return;
        }
    }

    private final Activity activity;
    private final String exception;
    private final Handler handler;

    ErrorDialogCancelListener(Activity activity1, String s, Handler handler1) {
        activity = activity1;
        exception = s;
        handler = handler1;
    }
}
