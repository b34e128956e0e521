/*
 * getInstance builds a new wrapper around the given context on every call; performFeedback asks
 * that context for the vibrator service and vibrates for 50 milliseconds.
 */
package com.dralavia.periodcalendar.util;

import android.content.Context;
import android.os.Vibrator;

/** The short vibration that answers a long press. */
public final class DialogUtil {
    private final Context context;

    private DialogUtil(Context context) {
        this.context = context;
    }

    public static DialogUtil getInstance(Context context) {
        return new DialogUtil(context);
    }

    public void performFeedback() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(50);
        }
    }
}
