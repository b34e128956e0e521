/*
 * Handles taps on the third star of a symptom row. It logs an analytics event with the symptom id
 * at the row's position, then either checks stars 1 to 3, clears star 4 and records level 3 in
 * checkedStars, or clears all four stars and removes the entry for the tapped view's tag. Every
 * star's tag is the same symptom id, set in SymptomAdapter.getView.
 */
package com.dralavia.periodcalendar.adapter;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.dralavia.periodcalendar.subnote.NoteSymptomActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class StarThreeClickListener implements View.OnClickListener {
    final SymptomAdapter adapter;
    private final int position;
    private final CheckBox star3;
    private final CheckBox star1;
    private final CheckBox star2;
    private final CheckBox star4;

    StarThreeClickListener(SymptomAdapter adapter, int position, CheckBox star3, CheckBox star1, CheckBox star2, CheckBox star4) {
        this.adapter = adapter;
        this.position = position;
        this.star3 = star3;
        this.star1 = star1;
        this.star2 = star2;
        this.star4 = star4;
    }

    @Override
    public final void onClick(View paramView) {
        AnalyticsTracker.trackSecondaryEvent(adapter.context, ((NoteSymptomActivity) adapter.context).pageName, "添加症状",
                adapter.ids.get(position) + "");

        // On a row rated 1, star 3 is unchecked, so a tap checks it and gives level 3; on a row
        // rated 4, star 3 is already checked, so the tap clears the whole rating.
        if (this.star3.isChecked()) {
            this.star1.setChecked(true);
            this.star2.setChecked(true);
            this.star3.setChecked(true);
            this.star4.setChecked(false);
            // The key is read from star1's tag here; getView gives all four stars the same symptom
            // id tag, so it matches the tapped view's tag.
            adapter.checkedStars.put((Integer) (this.star1
                    .getTag()), 3);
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
