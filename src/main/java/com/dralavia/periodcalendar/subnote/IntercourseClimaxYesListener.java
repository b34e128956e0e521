/*
 * Handles the second climax button on the intercourse screen by toggling the activity's shared
 * orgasm field to or from 2, logging an analytics event for the branch taken, and then redrawing
 * the orgasm views.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class IntercourseClimaxYesListener implements View.OnClickListener {
    final NoteIntercourseActivity activity;

    IntercourseClimaxYesListener(NoteIntercourseActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        // A tap while the field is 2 clears it to 0, and a tap from 0 or 1 sets it to 2. This
        // mirrors the other climax listener, which owns the value 1.
        if (activity.orgasm == 2) {
            AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "\u70b9\u51fb\u9009\u62e9\u9ad8\u6f6e_\u53d6\u6d88", "");
            activity.orgasm = 0;
        } else {
            AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "\u70b9\u51fb\u9009\u62e9\u9ad8\u6f6e_YES", "");
            activity.orgasm = 2;
        }
        activity.updateOrgasmViews();
    }
}
