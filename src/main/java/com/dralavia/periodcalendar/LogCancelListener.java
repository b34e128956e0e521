/*
 * Clears LogActivity's dialogShowing flag when a dialog is cancelled, so the screen no longer
 * treats a dialog as open.
 */
package com.dralavia.periodcalendar;

import android.content.DialogInterface;

final class LogCancelListener
        implements android.content.DialogInterface.OnCancelListener
{

    final LogActivity activity;

    LogCancelListener(LogActivity logactivity)
    {
        activity = logactivity;
    }

    public final void onCancel(DialogInterface dialoginterface)
    {
        activity.dialogShowing = false;
    }
}
