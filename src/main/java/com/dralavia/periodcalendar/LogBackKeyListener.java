package com.dralavia.periodcalendar;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Handles back key press on the fertile progress dialog:
 * dismisses it and finishes the activity.
 */
final class LogBackKeyListener implements DialogInterface.OnKeyListener {
LogBackKeyListener(LogActivity activity) {
        this.activity = activity;
        }

@Override
public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Only the back key is consumed. It closes the progress dialog and the whole activity; all
        // other keys go to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.fertileProgressDialog.dismiss();
            activity.finish();
            return true;
        }
            return false;
        }

final LogActivity activity;
}
