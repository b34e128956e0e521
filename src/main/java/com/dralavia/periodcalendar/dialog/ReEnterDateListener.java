/*
 * Handles the re-enter button of the too-long warning. It opens a PeriodDateDialog preset to
 * today's date, with end-date texts, that reports the new choice to the same DateSetListener.
 */
package com.dralavia.periodcalendar.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;

import java.util.Calendar;

final class ReEnterDateListener implements DialogInterface.OnClickListener {
    final PeriodLengthChecker owner;
    private final DateSetListener listener;
    private final Context context;

    ReEnterDateListener(PeriodLengthChecker owner, DateSetListener l, Context context) {
        this.owner = owner;
        this.listener = l;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // With a null listener the button only closes the warning, because no picker would have
        // anywhere to send its date.
        if (this.listener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            long p_end = 0;
            if (AppSettings.periods.size() > 0) {
                // Despite its name, p_end holds the start date of the first stored period. It
                // stays 0 when the list is empty.
                p_end = ((PeriodCompat) AppSettings.periods.get(0)).getMenses_start();
            }
            DateSetListener dateSetListener = this.listener;
            int i = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so January is passed as 0.
            int i2 = calendar.get(Calendar.MONTH);
            int i3 = calendar.get(Calendar.DATE);
            PeriodDateDialog d = new PeriodDateDialog(this.context, dateSetListener, i, i2, i3, p_end, 0L);
            // The three strings set the title and the labels of the two actions, so the picker
            // reads as an end-date prompt.
            d.setTexts(this.context.getString(R.string.main_period_end), this.context.getString(R.string.end), this.context.getString(R.string.not_yet));
            d.setEndType(1);
            d.show();
        }
    }
}
