/*
 * Handles the button on an error dialog. It clears AppConfig's flagE, sends the exception text
 * either to the handler or to ErrorReporter.reportError, and dismisses the dialog after either
 * branch.
 */
package com.dralavia.periodcalendar.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dralavia.periodcalendar.core.AppConfig;

/**
 * Dialog click handler for an error report. When isDatabaseError accepts the exception text, it hands
 * off to the handler with doSendLog true. Otherwise it reports directly.
 */
final class ErrorDialogClickListener
    implements android.content.DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        AppConfig.getInstance().flagE = false;
        android.app.Activity activity1 = activity;
        if(ErrorReporter.isDatabaseError(exception)) {
            android.os.Message message = Message.obtain();
            android.os.Bundle bundle = new Bundle();
            bundle.putString("exception", exception);
            // True here, where the cancel listener sends false with the same what value, so the
            // handler can tell the two apart.
            bundle.putBoolean("doSendLog", true);
            message.setData(bundle);
            message.what = 126;
            handler.sendMessage(message);
        } else {
            ErrorReporter.reportError(activity, exception, "");
        }
        // This runs after both branches, so the dialog closes even when the work is handed to the
        // handler.
        dialoginterface.dismiss();
    }

    private final Activity activity;
    private final String exception;
    private final Handler handler;

    ErrorDialogClickListener(Activity activity1, String s, Handler handler1) {
        activity = activity1;
        exception = s;
        handler = handler1;
    }
}
