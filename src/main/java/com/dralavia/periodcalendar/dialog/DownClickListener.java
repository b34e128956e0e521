/*
 * Lowers the edit dialog's day count by one on each click and rewrites the count and its unit
 * word; the change stays in the dialog fields until the update button saves it.
 */
package com.dralavia.periodcalendar.dialog;

import android.view.View;

import com.ovula.traking.R;

final class DownClickListener implements View.OnClickListener {
    final PeriodEditDialog dialog;

    DownClickListener(PeriodEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // At a count of 1 the click does nothing, so this listener never takes the count below 1.
        if (dialog.dayCount > 1) {
            dialog.dayCount = dialog.dayCount - 1;
            dialog.countView.setText(String.valueOf(dialog.dayCount));
            // At 1, both Czech and other languages show day. Above 1, Czech picks days for 2 to 4
            // and days_2 for 5 or more, so going from 5 to 4 switches days_2 to days.
            if (dialog.dayCount <= 1) {
                if (dialog.language.equals("cs")) {
                    if (dialog.dayCount == 0) {
                        dialog.unitView.setText(dialog.context.getString(R.string.days_2));
                        return;
                    } else {
                        dialog.unitView.setText(dialog.context.getString(R.string.day));
                        return;
                    }
                }
                dialog.unitView.setText(dialog.context.getString(R.string.day));
            } else if (dialog.language.equals("cs")) {
                if (dialog.dayCount < 2 || dialog.dayCount > 4) {
                    dialog.unitView.setText(dialog.context.getString(R.string.days_2));
                } else {
                    dialog.unitView.setText(dialog.context.getString(R.string.days));
                }
            } else {
                dialog.unitView.setText(dialog.context.getString(R.string.days));
            }
        }
    }
}
