/*
 * Handles taps on the first star of a symptom row. It logs an analytics event with the symptom id
 * at the row's position, then either checks only the first star and records level 1 in
 * checkedStars under the tapped view's tag, or clears all four stars and removes the entry. The
 * tag is the symptom id that SymptomAdapter.getView puts on every star.
 */
package com.dralavia.periodcalendar.adapter;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.dralavia.periodcalendar.subnote.NoteSymptomActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class StarOneClickListener implements View.OnClickListener {
    final SymptomAdapter adapter;
    private final int position;
    private final CheckBox star1;
    private final CheckBox star2;
    private final CheckBox star3;
    private final CheckBox star4;

    StarOneClickListener(SymptomAdapter adapter, int position, CheckBox star1, CheckBox star2, CheckBox star3, CheckBox star4) {
        this.adapter = adapter;
        this.position = position;
        this.star1 = star1;
        this.star2 = star2;
        this.star3 = star3;
        this.star4 = star4;
    }

    @Override
    public final void onClick(View paramView) {
        AnalyticsTracker.trackSecondaryEvent(adapter.context, ((NoteSymptomActivity) adapter.context).pageName, "添加症状",
                adapter.ids.get(this.position) + "");
        // On a row rated 3, star 1 is already checked, so a tap unchecks it and clears the rating;
        // on an unrated row the tap sets level 1. A missing entry is shown as no stars.
        if (this.star1.isChecked()) {
            this.star1.setChecked(true);
            this.star2.setChecked(false);
            this.star3.setChecked(false);
            this.star4.setChecked(false);
            adapter.checkedStars.put((Integer) (paramView.getTag()), 1);
        } else {
            this.star1.setChecked(false);
            this.star2.setChecked(false);
            this.star3.setChecked(false);
            this.star4.setChecked(false);
            if (adapter.checkedStars
                    .containsKey((Integer) (paramView.getTag())))
                adapter.checkedStars
                        .remove((Integer) (paramView.getTag()));
        }
        Log.e("map.size", adapter.checkedStars.size() + "");
    }
}
