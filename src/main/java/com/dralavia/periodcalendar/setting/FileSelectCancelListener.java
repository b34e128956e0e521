/*
 * Dialog button handler that closes the dialog it belongs to without acting on the
 * FileSelectActivity.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class FileSelectCancelListener implements android.content.DialogInterface.OnClickListener {

        FileSelectCancelListener(FileSelectActivity fileselectactivity) {
            activity = fileselectactivity;
        }

        public final void onClick(DialogInterface dialoginterface, int i) {
            dialoginterface.dismiss();
        }

        final FileSelectActivity activity;
    }
