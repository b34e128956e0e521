/*
 * Edits one logged period or pregnancy entry: its start date through a date picker and its length
 * in days through up and down buttons. onCreate reads the entry at position from the adapter,
 * derives the date fields and dayCount, and computes nextLimit and prevLimit from the neighbouring
 * entries. The listener classes then read and write these package-private fields directly. The
 * limits treat the list as newest first: a saved start must not fall before nextLimit, taken from
 * position + 1, nor after prevLimit, a day before the entry at position - 1.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseActivity;
import com.dralavia.periodcalendar.adapter.PeriodLogAdapter;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.util.CrashReporter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;

public final class PeriodEditDialog extends Dialog {
    DatePicker datePicker;
    TextView countView;
    TextView unitView;
    private Button upButton;
    private Button downButton;
    private Button updateButton;
    private Button removeButton;
    private ImageButton closeButton;
    Context context;
    /**
     * Index of the edited entry in periodList; lower indexes hold later starts.
     */
    int position;
    PeriodLogAdapter periodList;
    PeriodCompat period;
    /**
     * Start in epoch milliseconds, recomputed by DateChangedListener on each picker change and
     * saved by UpdateClickListener.
     */
    long mensesStart;
    /**
     * Length in days shown in countView; a save writes the end as start plus dayCount - 1.
     */
    int dayCount;
    /**
     * Picked date, with a zero-based month as Calendar returns it, fed to the picker and to
     * toMillis.
     */
    int year;
    int month;
    int day;
    /**
     * Earliest allowed start; it stays 0 for the last entry, so the too-early check passes any
     * real date.
     */
    long nextLimit = 0L;
    /**
     * Latest allowed start; it stays 0 for a pregnancy at position 1, which turns off the too-late
     * check in UpdateClickListener.
     */
    long prevLimit = 0L;
    /**
     * Lower-case language code of the activity locale; "cs" switches the unit words to the Czech
     * plural rule.
     */
    String language = "";

    public PeriodEditDialog(Context context, PeriodLogAdapter arrayAdapter, int position) {
        super(context, R.style.dialog);
        this.context = context;
        this.position = position;
        periodList = arrayAdapter;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_log_period_edit);
        datePicker = (DatePicker) findViewById(R.id.date_pick);
        countView = (TextView) findViewById(R.id.data);
        unitView = (TextView) findViewById(R.id.data_unit);
        upButton = (Button) findViewById(R.id.data_up);
        downButton = (Button) findViewById(R.id.data_down);
        updateButton = (Button) findViewById(R.id.update);
        removeButton = (Button) findViewById(R.id.remove);
        closeButton = (ImageButton) findViewById(R.id.close);
        // Any failure while reading entries or limits sends a report and closes the dialog; the
        // button listeners below are attached on both paths.
        try {
            language = ((BaseActivity) context).locale.getLanguage().toLowerCase();
            period = (PeriodCompat) periodList.getPeriods().get(position);
            mensesStart = period.getMenses_start();
            // The stored length plus one: a stored length of 4 or -4 gives dayCount 5.
            dayCount = Math.abs(period.getMensesLengthOrZero(true)) + 1;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mensesStart);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);
            // When the period is not the last entry, nextLimit is set from the next entry. If that
            // entry is a pregnancy, the one after it is used; the record list puts a companion row
            // before each pregnancy, so position + 2 exists.
            if (position != periodList.getPeriods().size() - 1) {
                PeriodCompat nextPeriod = (PeriodCompat) periodList.getPeriods().get(position + 1);
                // A non-pregnancy neighbour gives its start plus abs(length) + 1 days, so a length
                // of 4 adds 5; the entry two down adds its signed length with no extra day.
                int mensesLengthOrZero = Math.abs(nextPeriod.getMensesLengthOrZero(true)) + 1;
                if (nextPeriod.isPregnancy()) {
                    nextPeriod = (PeriodCompat) periodList.getPeriods().get(position + 2);
                    mensesLengthOrZero = nextPeriod.getMensesLengthOrZero(true);
                }
                nextLimit = AppSettings.dateUtil.addDays(nextPeriod.getMenses_start(), mensesLengthOrZero);
            }
            // The latest start is one day before the next later entry, skipping a pregnancy's
            // companion row; the newest entry may start up to 30 days after today.
            if (position != 0) {
                if (!period.isPregnancy()) {
                    prevLimit = AppSettings.dateUtil.addDays(((PeriodCompat) periodList.getPeriods().get(position - 1)).getMenses_start(), -1);
                } else if (position > 1) {
                    prevLimit = AppSettings.dateUtil.addDays(((PeriodCompat) periodList.getPeriods().get(position - 2)).getMenses_start(), -1);
                }
            } else {
                prevLimit = AppSettings.dateUtil.addDays(System.currentTimeMillis(), 30);
            }
            datePicker.init(year, month, day, new DateChangedListener(this));
            countView.setText(String.valueOf(dayCount));
            countView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
            if (dayCount <= 1) {
                if (language.equals("cs")) {
                    if (dayCount == 0) {
                        unitView.setText(context.getString(R.string.days_2));
                    } else {
                        unitView.setText(context.getString(R.string.day));
                    }
                } else {
                    unitView.setText(context.getString(R.string.day));
                }
            } else if (language.equals("cs")) {
                if (dayCount < 2 || dayCount > 4) {
                    unitView.setText(context.getString(R.string.days_2));
                } else {
                    unitView.setText(context.getString(R.string.days));
                }
            } else {
                unitView.setText(context.getString(R.string.days));
            }
        } catch (Exception exc) {
            String errorReport = buildErrorReport(exc);
            CrashReporter.sendTextReport(context, errorReport);
            dismiss();
        }
        upButton.setOnClickListener(new UpClickListener(this));
        downButton.setOnClickListener(new DownClickListener(this));
        updateButton.setOnClickListener(new UpdateClickListener(this));
        removeButton.setOnClickListener(new RemoveClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * The activity's dialogShowing flag is cleared on every close path, before the dialog itself is
     * dismissed.
     */
    @Override
    public final void dismiss() {
        ((BaseActivity) context).dialogShowing = false;
        super.dismiss();
    }

    /**
     * Lists the adapter size, position, the entry's start, every entry as JSON and the stack
     * trace. Its own try keeps the partial text: if period is still null because the failure came
     * before it was read, the report ends after the position line.
     */
    final String buildErrorReport(Throwable th) {
        StringBuffer buffer = new StringBuffer();
        try {
            buffer.append("Adapter size:");
            buffer.append(periodList.getPeriods().size());
            buffer.append("\n");
            buffer.append("Position:");
            buffer.append(position);
            buffer.append("\n");
            buffer.append("Menses_start:");
            buffer.append(period.getMenses_start());
            buffer.append("\n");
            for (int i = 0; i < periodList.getPeriods().size(); i++) {
                buffer.append("Period ");
                buffer.append(i);
                buffer.append(":");
                buffer.append(((PeriodCompat) periodList.getPeriods().get(i)).toJsonString());
                buffer.append("\n");
            }
            buffer.append("\n\n");
            StringWriter stringWriter = new StringWriter();
            th.printStackTrace(new PrintWriter(stringWriter));
            buffer.append(stringWriter.getBuffer());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }
}
