/*
 * Click handler that calls MainActivity.choosePeriodDate with the current time in millis.
 */
package com.dralavia.periodcalendar;

import android.view.View;

final class MainSecondaryClickListener
        implements android.view.View.OnClickListener
{

    final MainActivity activity;

    MainSecondaryClickListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public final void onClick(View view)
    {
        activity.choosePeriodDate(System.currentTimeMillis());
    }
}
