/*
 * Click handler that hands the stored textView and the holder's activity to
 * holder.showOvulationMenu. The tap's own view is ignored, so the menu always works on textView.
 */
package com.dralavia.periodcalendar.view;

import android.view.View;
import android.widget.TextView;

/**
 * Two fields are kept: the holder that owns the menu, and the TextView the menu is shown for.
 */
final class SecondTextViewActionListener implements View.OnClickListener {
    final CellNoteViews holder;
    private final TextView textView;

    SecondTextViewActionListener(CellNoteViews holder, TextView textView) {
        this.holder = holder;
        this.textView = textView;
    }

    @Override
    public final void onClick(View v) {
        holder.showOvulationMenu(holder.activity, textView);
    }
}
