/*
 * When a mood row is tapped, adds that mood to the adapter's selected list or removes it. The
 * row's background is repainted at once rather than by rebinding the list. It also records an
 * analytics event with the mood id, and it needs the adapter's context to be a NoteMoodActivity.
 */
package com.dralavia.periodcalendar.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.theme.ThemeManager;
import com.dralavia.periodcalendar.subnote.NoteMoodActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class MoodClickListener implements View.OnClickListener {
    final MoodAdapter adapter;
    private final Integer moodId;
    private final LinearLayout layout;

    MoodClickListener(MoodAdapter adapter, Integer moodId, LinearLayout layout) {
        this.adapter = adapter;
        this.moodId = moodId;
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.trackEvent(adapter.context, ((NoteMoodActivity) adapter.context).pageName, "添加心情", moodId + "");
        if (adapter.selected.contains(moodId)) {
            layout.setBackgroundDrawable(ThemeManager.getThemeDrawable(adapter.context, R.drawable.bg_mood));
            // moodId is an Integer, so remove(Object) removes that value, not the element at that
            // index.
            adapter.selected.remove(moodId);
        } else {
            layout.setBackgroundDrawable(ThemeManager.getThemeDrawable(adapter.context, R.drawable.bg_mood_on));
            adapter.selected.add(moodId);
        }
    }
}
