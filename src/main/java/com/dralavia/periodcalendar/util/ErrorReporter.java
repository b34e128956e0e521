package com.dralavia.periodcalendar.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppConfig;

/**
 * The error dialog a screen shows when its data can't be read (BaseActivity.showError), and the
 * error report it sends. AppConfig.flagE is set while the dialog is up, so one error shows one
 * dialog.
 */
public final class ErrorReporter {

    public static void showErrorDialog(Activity activity, String exception, Handler handler) {
        // Returns at once while a dialog is already up, or when the activity is finishing and can
        // no longer show a window.
        if (AppConfig.getInstance().flagE || activity.isFinishing()) {
            return;
        }
        // Set before show(); until it is cleared, every later call returns without a dialog.
        AppConfig.getInstance().flagE = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.tip));
        builder.setMessage(activity.getString(R.string.error_report_tip));
        builder.setPositiveButton(activity.getString(R.string.ok),
                new ErrorDialogClickListener(activity, exception, handler));
        builder.setOnCancelListener(new ErrorDialogCancelListener(activity, exception, handler));
        builder.show();
    }

    /** A damaged database file: the newest backup is restored in its place. */
    static boolean isDatabaseError(String exception) {
        // Matched as substrings of the exception text, either the exception class name or the
        // SQLite message.
        return exception.contains("SQLiteDatabaseCorruptException")
                || exception.contains("database disk image is malformed");
    }

    public static void reportError(Activity activity, String exception, String note) {
        // A blank line separates the exception from the note in the report.
        CrashReporter.sendTextReport(activity, exception + "\n\n" + note);
    }
}
