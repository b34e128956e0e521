/*
 * Click listener that opens ForumActivity from the symptom screen, passing an integer Type extra
 * that ForumActivity reads.
 */
package com.dralavia.periodcalendar.subnote;

import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.setting.ForumActivity;

final class NoteSymptomForumClick implements View.OnClickListener {
    final NoteSymptomActivity activity;

    NoteSymptomForumClick(NoteSymptomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent in = new Intent(this.activity, ForumActivity.class);
        // This screen passes 5 where NoteWeightForumClick passes 4; the value is the only thing
        // that differs between the two listeners.
        in.putExtra("Type", 5);
        this.activity.startActivity(in);
    }
}
