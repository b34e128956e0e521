package com.dralavia.periodcalendar;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Handles back key press on the ovulation progress dialog:
 * dismisses it and finishes the activity.
 */
final class PregnancyBackKeyListener implements DialogInterface.OnKeyListener {
PregnancyBackKeyListener(LogActivity activity) {
        this.activity = activity;
        }

@Override
public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Only the back key is consumed. It closes the ovulation dialog and finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.ovulationProgressDialog.dismiss();
            activity.finish();
            return true;
        }
            return false;
        }

final LogActivity activity;
}
