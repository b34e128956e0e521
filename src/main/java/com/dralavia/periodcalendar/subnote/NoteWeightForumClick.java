/*
 * Click listener that opens ForumActivity from the weight screen with an integer Type extra of 4.
 */
package com.dralavia.periodcalendar.subnote;

import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.setting.ForumActivity;

final class NoteWeightForumClick implements View.OnClickListener {
    final NoteWeightActivity activity;

    NoteWeightForumClick(NoteWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent in = new Intent(this.activity, ForumActivity.class);
        // NoteSymptomForumClick sends 5 for the same extra; the number is the only difference
        // between the two listeners.
        in.putExtra("Type", 4);
        this.activity.startActivity(in);
    }
}
