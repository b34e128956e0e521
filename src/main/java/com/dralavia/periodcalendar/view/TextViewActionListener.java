/*
 * Click handler that hands the stored textView and the holder's activity to
 * holder.showOvulationMenu. The tapped view is ignored, and only textView is passed on.
 */
package com.dralavia.periodcalendar.view;

import android.view.View;
import android.widget.TextView;

/**
 * Two fields are kept: the holder whose menu is shown, and the TextView the menu is opened for.
 */
final class TextViewActionListener implements View.OnClickListener {
    final CellNoteViews holder;
    private final TextView textView;

    TextViewActionListener(CellNoteViews holder, TextView textView) {
        this.holder = holder;
        this.textView = textView;
    }

    @Override
    public final void onClick(View v) {
        holder.showOvulationMenu(holder.activity, textView);
    }
}
