/*
 * On a long press, gives haptic feedback and opens the rename dialog for this mood, passing the
 * row's name view so the dialog can update the label in place.
 */
package com.dralavia.periodcalendar.adapter;

import android.view.View;

import com.dralavia.periodcalendar.util.DialogUtil;

import java.util.HashMap;

final class MoodLongClickListener implements View.OnLongClickListener {
    final MoodAdapter adapter;
    private final Integer moodId;
    private final HashMap moodData;
    private final MoodViewHolder holder;

    MoodLongClickListener(MoodAdapter paramMoodAdapter, Integer key, HashMap moodDataMap, MoodViewHolder holder) {
        this.adapter = paramMoodAdapter;
        this.moodId = key;
        this.moodData = moodDataMap;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        DialogUtil.getInstance(adapter.context).performFeedback();
        MoodAdapter.showRenameDialog(adapter, moodId, moodData, holder.name);
        // Returning false leaves the long press unconsumed, so the view may still handle it as a
        // click.
        return false;
    }
}
