/*
 * Button action for the corrupted-file dialog: clears the app-wide dialog flag, sends the user to
 * the app's store page, then dismisses the dialog and finishes the host activity.
 */
package com.dralavia.periodcalendar.dialog;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;

import com.dralavia.periodcalendar.core.AppConfig;
import com.dralavia.periodcalendar.util.IntentUtil;

final class ExitToMarketListener implements DialogInterface.OnClickListener {
    ExitToMarketListener(CorruptedFileDialog corruptedFileDialog) {
        host = corruptedFileDialog;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        AppConfig.getInstance().dialogShowing = false;
        try {
            host.activity.startActivity(IntentUtil.getMarketIntent("http://play.google.com/store/apps/details?id=com.dralavia.periodcalendar"));
        } catch (ActivityNotFoundException ex) {
            host.activity.startActivity(IntentUtil.getBrowserIntent("http://play.google.com/store/apps/details?id=com.dralavia.periodcalendar"));
        }
        dialoginterface.dismiss();
        host.activity.finish();
    }

    final CorruptedFileDialog host;
}
