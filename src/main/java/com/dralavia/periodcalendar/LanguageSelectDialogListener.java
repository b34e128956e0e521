/*
 * Applies the language picked in a dialog, records the choice, closes the dialog and then calls
 * MainActivity.startUp.
 */
package com.dralavia.periodcalendar;

import android.content.DialogInterface;

final class LanguageSelectDialogListener
        implements android.content.DialogInterface.OnClickListener
{

    private final String language;
    /**
     * Index passed to LocaleUtils.setLocale when which is 0.
     */
    private final int languageIndex;
    final MainActivity activity;

    LanguageSelectDialogListener(MainActivity mainactivity, String name, int index)
    {
        activity = mainactivity;
        language = name;
        languageIndex = index;
    }

    public final void onClick(DialogInterface dialoginterface, int which)
    {
        // which 0 applies languageIndex; any other value falls back to index 0, though the event
        // still reports this listener's language name.
        if (which == 0)
        {
            com.dralavia.periodcalendar.util.AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "\u9009\u62e9\u8bed\u8a00", language);
            com.dralavia.periodcalendar.util.LocaleUtils.setLocale(activity, languageIndex);
        } else
        {
            com.dralavia.periodcalendar.util.AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "\u9009\u62e9\u8bed\u8a00", language);
            com.dralavia.periodcalendar.util.LocaleUtils.setLocale(activity, 0);
        }
        // dismiss can throw IllegalArgumentException; catching it lets startUp run anyway.
        try
        {
            dialoginterface.dismiss();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        activity.startUp();
    }
}
