/*
 * Dialog click handler that calls MainActivity.openBackup, whatever button index arrives.
 */
package com.dralavia.periodcalendar;

import android.content.DialogInterface;

final class MainDialogConfirmListener
        implements android.content.DialogInterface.OnClickListener
{

    final MainActivity activity;

    MainDialogConfirmListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.openBackup();
    }
}
