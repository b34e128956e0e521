/*
 * Click handler that closes the log screen by finishing LogActivity.
 */
package com.dralavia.periodcalendar;

import android.view.View;

final class FinishClickListener
        implements android.view.View.OnClickListener
{

    final LogActivity activity;

    FinishClickListener(LogActivity logactivity)
    {
        activity = logactivity;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
