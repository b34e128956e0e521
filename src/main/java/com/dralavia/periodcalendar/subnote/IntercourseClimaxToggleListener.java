/*
 * Handles the first of two climax buttons on the intercourse screen by toggling the activity's
 * shared orgasm field, logging an analytics event for the branch taken, and then asking the
 * activity to redraw its orgasm views.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class IntercourseClimaxToggleListener implements View.OnClickListener {
    final NoteIntercourseActivity activity;

    IntercourseClimaxToggleListener(NoteIntercourseActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        // The field holds three states shared with the yes listener. A tap while it is 1 clears it
        // to 0, and a tap from 0 or 2 sets it to 1.
        if (activity.orgasm == 1) {
            AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "\u70b9\u51fb\u9009\u62e9\u9ad8\u6f6e_\u53d6\u6d88", "");
            activity.orgasm = 0;
        } else {
            AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "\u70b9\u51fb\u9009\u62e9\u9ad8\u6f6e_NO", "");
            activity.orgasm = 1;
        }
        activity.updateOrgasmViews();
    }
}
