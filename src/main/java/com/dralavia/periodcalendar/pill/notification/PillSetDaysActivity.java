/*
 * Edits the first settings of a birth-control pill: its name, the first day of the pack, and
 * either the pill and break days or an everyday schedule. The stored pill, found by the id extra,
 * is wrapped in a PillBirthControl that holds every change, and save writes it with the trimmed
 * name. The Next button checks for a blank name, then an everyday pill, then a missing start date,
 * and only after those shows the days dialog. saveSelectedDays reads that dialog's fields back,
 * and updateDays redraws the days summary and reminder text from the wrapped pill.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.dialog.PeriodDateDialog;
import com.dralavia.periodcalendar.pill.PillBirthControl;
import com.dralavia.periodcalendar.pill.PillReminderText;

import java.util.Calendar;

/**
 * First step of a pill pack's reminder: its name, the first day of the pack and the pill and
 * break days, or an everyday pill.
 */
public class PillSetDaysActivity extends BaseSettingActivity implements View.OnClickListener {
    PillBirthControl pill;
    long pillId;
    int pillModel;
    TextView dateText;
    DateUtil dateUtil;
    EditText textEdit;
    private TextView alertText;
    private TextView daysText;
    private TextView dayInfoText;
    private EditText takeDaysEdit;
    private EditText breakDaysEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pill_set_days);
        initActionBar();
        setTitleText(getString(R.string.contracptive_pill));
        dateUtil = AppSettings.dateUtil;
        // Both extras fall back to 0 when absent; PillReminderActivity sends pill_model 1.
        pillId = getIntent().getLongExtra("id", 0L);
        pillModel = getIntent().getIntExtra("pill_model", 0);
        pill = new PillBirthControl(this, AppSettings.pillStore.getPill(this, pillId, false));
        textEdit = (EditText) findViewById(R.id.name_edit);
        alertText = (TextView) findViewById(R.id.alert_text);
        dateText = (TextView) findViewById(R.id.date_text);
        daysText = (TextView) findViewById(R.id.days_text);
        dayInfoText = (TextView) findViewById(R.id.day_info_text);
        textEdit.addTextChangedListener(new PillSetDaysTextWatcher(this));
        textEdit.setText(pill.getName());
        // A start date of 0 means none was chosen, so the date text keeps its layout default.
        if (pill.getStartDate() > 0) {
            dateText.setText(dateUtil.formatDate(this, pill.getStartDate(), locale));
        }
        dateText.setOnClickListener(this);
        findViewById(R.id.next_button).setOnClickListener(this);
        // Called last, once daysText and dayInfoText have been found, since it writes both.
        updateDays(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.date_text) {
            Calendar calendar = Calendar.getInstance();
            // The picker opens on the pack's start date, or on today when none is set.
            calendar.setTimeInMillis(pill.getStartDate() > 0 ? pill.getStartDate() : System.currentTimeMillis());
            PeriodDateDialog dialog = new PeriodDateDialog(this, new PillSetDaysDateListener(this),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0L, 0L);
            dialog.setTexts(getString(R.string.pack_start_date), getString(R.string.ok), getString(R.string.cancel));
            dialog.show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tip);
        // A blank or all-space name stops here with a prompt, before anything is saved.
        if (textEdit.getText().toString().trim().equals("")) {
            builder.setMessage(R.string.please_input_pill_name);
            builder.setPositiveButton(R.string.ok, new PillSetDaysFocusListener(this));
        } else if (pill.isEverydayPill()) {
            // An everyday pill needs no start date or day counts, so it is saved at once; with
            // pillModel other than 1 the screen stays open after saving.
            save();
            if (pillModel == 1) {
                Intent intent = new Intent(this, PillSetTimeActivity.class);
                intent.putExtra("id", pillId);
                intent.putExtra("pill_model", pillModel);
                startActivity(intent);
            }
            return;
        } else if (pill.getStartDate() == 0L) {
            builder.setMessage(R.string.no_start_date_everyday);
            builder.setPositiveButton(R.string.ok, new PillSetDaysConfirmListener(this));
            builder.setNegativeButton(R.string.cancel, new PillSetDaysCancelListener(this));
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.pill_days_dialog, null);
            // The two fields are kept in the activity so saveSelectedDays can read them after the
            // dialog closes; they are prefilled with the current counts.
            takeDaysEdit = (EditText) view.findViewById(R.id.take_days_edit);
            breakDaysEdit = (EditText) view.findViewById(R.id.break_days_edit);
            takeDaysEdit.setText(String.valueOf(pill.getContinuePillDays()));
            breakDaysEdit.setText(String.valueOf(pill.getBreakDays()));
            builder.setTitle(R.string.pill_days_title);
            builder.setView(view);
            builder.setPositiveButton(R.string.ok, new PillDayClickListener(this, pillModel));
            builder.setNeutralButton(R.string.reset, new PillSetDaysClearListener(this));
            builder.setNegativeButton(R.string.cancel, new PillSetDaysDismissListener(this));
        }
        builder.show();
    }

    final void setAlertText(String text) {
        alertText.setText(text);
    }

    /**
     * Stores the name and the schedule as they stand.
     */
    final void save() {
        // Only the name is taken from the screen here; the schedule is stored as the wrapped pill
        // holds it.
        pill.setName(textEdit.getText().toString().trim());
        AppSettings.pillStore.savePill(this, pill);
    }

    /**
     * Takes the pill and break days typed in the days dialog; an empty or zero field keeps the
     * value it had.
     */
    final void saveSelectedDays() {
        // Text that is not a number, empty text included, keeps the current count. A take count of
        // 0 or less also keeps the current one, but the break count is stored as parsed: 0 in both
        // fields keeps the take days and sets the break days to 0.
        int takeDays = parseDays(takeDaysEdit, pill.getContinuePillDays());
        int breakDays = parseDays(breakDaysEdit, pill.getBreakDays());
        // Choosing day counts ends an everyday schedule.
        pill.setEverydayPill(false);
        pill.setContinuePillDays(takeDays > 0 ? takeDays : pill.getContinuePillDays());
        pill.setBreakDays(breakDays);
        save();
        updateDays(this);
    }

    private static int parseDays(EditText edit, int days) {
        try {
            // The text is trimmed first, so " 24 " gives 24.
            return Integer.parseInt(edit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return days;
        }
    }

    static void resetDays(PillSetDaysActivity activity) {
        // A 21-day pack with 7 break days; this only changes the wrapped pill, which is stored on
        // the next save.
        activity.pill.setContinuePillDays(21);
        activity.pill.setBreakDays(7);
        updateDays(activity);
    }

    static void updateDays(PillSetDaysActivity activity) {
        PillBirthControl pill = activity.pill;
        activity.daysText.setText(pill.isEverydayPill() ? activity.getString(R.string.everyday_pill)
                : activity.getString(R.string.pill_days_summary, pill.getContinuePillDays(), pill.getBreakDays()));
        // Reminder text is shown for an everyday pill or once a start date is set, and is computed
        // for the current time.
        activity.dayInfoText.setText(pill.isEverydayPill() || pill.getStartDate() > 0
                ? PillReminderText.getBirthControlText(activity, activity.locale, pill, System.currentTimeMillis()) : "");
    }

    @Override
    public final void setPageName() {
        pageName = "避孕药天数设置页面";
    }
}
