/*
 * Caches a mood row's icon, label and background layout in the row's tag so a recycled row can be
 * rebound without looking its views up again.
 */
package com.dralavia.periodcalendar.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class MoodViewHolder {
    public ImageView icon;
    public TextView name;
    public LinearLayout layout;
    final MoodAdapter adapter;

    MoodViewHolder(MoodAdapter adapter) {
        this.adapter = adapter;
    }
}
