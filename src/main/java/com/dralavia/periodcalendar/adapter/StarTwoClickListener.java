/*
 * Handles taps on the second star of a symptom row. It logs an analytics event with the symptom id
 * at the row's position, then either checks stars 1 and 2, clears 3 and 4 and records level 2 in
 * checkedStars, or clears all four and removes the entry. Both use the tapped view's tag, which is
 * the symptom id set in SymptomAdapter.getView.
 */
package com.dralavia.periodcalendar.adapter;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.dralavia.periodcalendar.subnote.NoteSymptomActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class StarTwoClickListener implements View.OnClickListener {
    final SymptomAdapter adapter;
    private final int position;
    private final CheckBox star2;
    private final CheckBox star1;
    private final CheckBox star3;
    private final CheckBox star4;

    StarTwoClickListener(SymptomAdapter adapter, int position, CheckBox star2, CheckBox star1, CheckBox star3, CheckBox star4) {
        this.adapter = adapter;
        this.position = position;
        this.star2 = star2;
        this.star1 = star1;
        this.star3 = star3;
        this.star4 = star4;
    }

    @Override
    public final void onClick(View paramView) {
        AnalyticsTracker.trackSecondaryEvent(adapter.context, ((NoteSymptomActivity) adapter.context).pageName, "添加症状",
                adapter.ids.get(position) + "");
        // On a row rated 1, star 2 is unchecked, so a tap checks it and gives level 2; on a row
        // rated 3, star 2 is already checked, so the tap clears the rating entirely.
        if (this.star2.isChecked()) {
            this.star1.setChecked(true);
            this.star2.setChecked(true);
            this.star3.setChecked(false);
            this.star4.setChecked(false);
            adapter.checkedStars.put((Integer) (paramView.getTag()), 2);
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
