/*
 * Click handler that opens the pregnancy tip, passing openPregnancyTip the same fixed label as the
 * other two pregnancy-tip listeners.
 */
package com.dralavia.periodcalendar;

import android.view.View;

final class PregnancyTipAltClickListener
        implements android.view.View.OnClickListener
{

    final MainActivity activity;

    PregnancyTipAltClickListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public final void onClick(View view)
    {
        activity.openPregnancyTip("\u6000\u5b55\u6587\u5b57");
    }
}
