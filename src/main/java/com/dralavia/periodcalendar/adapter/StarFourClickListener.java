/*
 * Handles taps on the fourth star of a symptom row. It logs an analytics event with the symptom id
 * at the row's position, then either checks all four stars and records level 4 in the adapter's
 * checkedStars map under the tapped view's tag, or clears all four and removes the entry. The tag
 * is the symptom id set in SymptomAdapter.getView, so the map is keyed by symptom id, not by row
 * position.
 */
package com.dralavia.periodcalendar.adapter;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.dralavia.periodcalendar.subnote.NoteSymptomActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class StarFourClickListener implements View.OnClickListener {
    final SymptomAdapter adapter;
    private final int position;
    private final CheckBox star4;
    private final CheckBox star1;
    private final CheckBox star2;
    private final CheckBox star3;

    StarFourClickListener(SymptomAdapter adapter, int position, CheckBox star4, CheckBox star1, CheckBox star2, CheckBox star3) {
        this.adapter = adapter;
        this.position = position;
        this.star4 = star4;
        this.star1 = star1;
        this.star2 = star2;
        this.star3 = star3;
    }

    @Override
    public final void onClick(View paramView) {
        AnalyticsTracker.trackSecondaryEvent(adapter.context, ((NoteSymptomActivity) adapter.context).pageName, "添加症状",
                adapter.ids.get(position) + "");

        // The CheckBox has already toggled itself when onClick runs, so isChecked gives the new
        // state.
        if (this.star4.isChecked()) {
            this.star1.setChecked(true);
            this.star2.setChecked(true);
            this.star3.setChecked(true);
            this.star4.setChecked(true);
            adapter.checkedStars.put((Integer) (paramView.getTag()), 4);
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
