/*
 * Reloads data on click and then posts message 12 so MainHandler redraws the home view and period
 * button.
 */
package com.dralavia.periodcalendar;

import android.view.View;

final class MainRefreshClickListener
        implements android.view.View.OnClickListener
{

    final MainActivity activity;

    MainRefreshClickListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public final void onClick(View view)
    {
        activity.loadData();
        activity.messageHandler.sendEmptyMessage(12);
    }
}
