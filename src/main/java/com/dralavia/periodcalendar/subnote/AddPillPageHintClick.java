/*
 * Click listener that logs an analytics event under the activity's page name and then runs the
 * same add-pill handler as AddPillHintClick, so both buttons lead to one flow.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class AddPillPageHintClick implements View.OnClickListener {
    final NotePillActivity activity;

    AddPillPageHintClick(NotePillActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The first string matches AddPillHintClick's; the second string is what tells this
        // button's events apart.
        AnalyticsTracker.trackSecondaryEvent(this.activity, this.activity.pageName, "\u6dfb\u52a0\u836f\u7269",
                "\u70b9\u51fb\u9875\u9762\u4e0a\u6dfb\u52a0\u836f\u7269\u6309\u94ae");
        NotePillActivity.onAddPillClicked(this.activity);
    }
}
