/*
 * Caches a symptom row's icon, name label and star bar; SymptomAdapter stores it as the row view's
 * tag so recycled rows skip the view lookups.
 */
package com.dralavia.periodcalendar.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class SymptomViewHolder {
    public ImageView icon;
    public TextView nameText;
    public LinearLayout starBar;
    final SymptomAdapter owner;

    SymptomViewHolder(SymptomAdapter owner) {
        this.owner = owner;
    }
}
