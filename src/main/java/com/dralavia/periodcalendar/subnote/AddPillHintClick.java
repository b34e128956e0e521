/*
 * Click listener that logs an add-pill analytics event under the activity's current page name and
 * then runs the shared add-pill handler on NotePillActivity.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class AddPillHintClick implements View.OnClickListener {
    final NotePillActivity activity;

    AddPillHintClick(NotePillActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The event is recorded before the flow starts; only the second string separates it from
        // AddPillPageHintClick's event.
        AnalyticsTracker.trackSecondaryEvent(this.activity, this.activity.pageName, "\u6dfb\u52a0\u836f\u7269",
                "\u70b9\u51fb\u53f3\u4e0a\u89d2\u6309\u94ae");
        NotePillActivity.onAddPillClicked(this.activity);
    }
}
