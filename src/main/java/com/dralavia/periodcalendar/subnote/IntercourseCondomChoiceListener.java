/*
 * Selects the condom option on the intercourse screen. It logs an analytics event, sets the
 * activity's condomUsed flag to true and refreshes the condom views, so repeated clicks keep the
 * flag true.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class IntercourseCondomChoiceListener implements View.OnClickListener {
    final NoteIntercourseActivity activity;

    IntercourseCondomChoiceListener(NoteIntercourseActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "\u70b9\u51fb\u9009\u62e9\u5e26\u5957", "");
        activity.condomUsed = true;
        activity.updateCondomViews();
    }
}
