/*
 * Lets the user choose a pregnancy entry's end date from the period log. show() builds a platform
 * AlertDialog holding a DatePicker once and reuses it, taking the preset date from the selected
 * entry and the bounds from its neighbours. The save, delete and dismiss handlers read and write
 * this object's fields. The context must be a BaseActivity, whose dialogShowing flag keeps a
 * second dialog from opening.
 */
package com.dralavia.periodcalendar.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseActivity;
import com.dralavia.periodcalendar.adapter.PeriodLogAdapter;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;

import java.util.Calendar;

public final class PregnancyEndDialog extends AlertDialog {

    int year, month, day;
    DatePicker datePicker;
    /**
     * Bounds in millis for the end date; SaveClickListener skips the upper check while maxDate is
     * 0.
     */
    long minDate = 0, maxDate = 0;
    PeriodLogAdapter periods;
    Context context;
    private android.app.AlertDialog innerDialog;
    /**
     * Position of the selected entry in the adapter's list; show() also reads index + 1, so the
     * entry must not be the last one.
     */
    int index;
    PeriodCompat selectedPeriod;

    @SuppressWarnings("SameParameterValue")
    private PregnancyEndDialog(Context context) {
        super(context);
        this.context = context;
    }

    public PregnancyEndDialog(Context context, PeriodLogAdapter periodList,
                              int position) {
        this(context);
        this.context = context;
        index = position;
        periods = periodList;
    }

    @Override
    public final void show() {
        if (!((BaseActivity) context).dialogShowing) {
            ((BaseActivity) context).dialogShowing = true;
            // Built only on the first call; later calls re-show the same picker without reading
            // the list again.
            if (innerDialog != null) {
                innerDialog.show();
            } else {
                @SuppressLint("InflateParams") View _vView = LayoutInflater.from(context).inflate(R.layout.dialog_log_pregnancy_edit, null);
                datePicker = _vView.findViewById(R.id.date_pick);
                selectedPeriod = periods.getPeriods().get(index);

                //时间
                Calendar _lCalendar = Calendar.getInstance();
                // Last day of the entry: start plus period_length - 1, so a 5-day length ends 4
                // days after the start.
                _lCalendar.setTimeInMillis(AppSettings.dateUtil
                        .addDays(
                                selectedPeriod.getMenses_start(),
                                selectedPeriod.getPeriod_length() - 1));
                year = _lCalendar.get(Calendar.YEAR);
                month = _lCalendar.get(Calendar.MONTH);
                day = _lCalendar.get(Calendar.DAY_OF_MONTH);

                //最大最小限制时间
                minDate = periods.getPeriods().get(index + 1).getMenses_start();
                // 350 days counted inclusively: a neighbour starting on day 0 gives a maximum of
                // day 349.
                maxDate = AppSettings.dateUtil
                        .addDays(
                                periods.getPeriods().get(index + 1).getMenses_start(),
                                350 - 1);

                // The first entry has no index - 1 neighbour; otherwise the cap drops to that
                // neighbour's start, e.g. day 300 instead of day 349.
                if (index != 0) {
                    long temp = periods.getPeriods().get(index - 1).getMenses_start();
                    maxDate = (maxDate > temp ? temp : maxDate);
                }
                datePicker.init(year, month, day, new PregnancyEndDateChangedListener(this));

                android.app.AlertDialog.Builder _lAlertDialogBuilder = new android.app.AlertDialog.Builder(
                        context);
                innerDialog = _lAlertDialogBuilder.create();
                innerDialog.setView(_vView);
                innerDialog.setButton(-1, context.getString(R.string.save),
                        new SaveClickListener(this));
                innerDialog.setButton(-2, context.getString(R.string.delete),
                        new DeleteClickListener(this));
                innerDialog.setOnDismissListener(new ResetFlagOnDismissListener(this));
                innerDialog.show();
            }
        }
    }
}
