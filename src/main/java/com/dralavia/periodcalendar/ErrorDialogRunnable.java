/*
 * Carries a stack-trace string to the UI thread, where the error dialog opens with the activity's
 * handler, so the user's choice returns as a BaseHandler message.
 */
package com.dralavia.periodcalendar;

import com.dralavia.periodcalendar.util.ErrorReporter;

/** Shows BaseActivity's error dialog for an exception's text. */
final class ErrorDialogRunnable implements Runnable {
    final BaseActivity activity;
    private final String exception;

    ErrorDialogRunnable(BaseActivity activity, String exception) {
        this.activity = activity;
        this.exception = exception;
    }

    @Override
    public final void run() {
        ErrorReporter.showErrorDialog(activity, exception, activity.handler);
    }
}
