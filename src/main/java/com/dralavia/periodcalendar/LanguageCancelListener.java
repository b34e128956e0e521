/*
 * Handles cancelling the language dialog by recording the cancel event and finishing MainActivity;
 * this listener sets no locale.
 */
package com.dralavia.periodcalendar;

import android.content.DialogInterface;

final class LanguageCancelListener
        implements android.content.DialogInterface.OnCancelListener
{

    final MainActivity activity;

    LanguageCancelListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public final void onCancel(DialogInterface dialoginterface)
    {
        com.dralavia.periodcalendar.util.AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "\u9009\u62e9\u8bed\u8a00", "\u53d6\u6d88");
        activity.finish();
    }
}
