/*
 * Edits the name, first day and one schedule number of a contraceptive patch or injection, chosen
 * by the stored pill's type (9 is an injection, anything else a patch). The screen works on a
 * type-specific copy of the stored pill. updateDays writes the current start date and number into
 * that copy and shows its tip for today, so the preview reflects unsaved values. Static helpers
 * and package-private fields are used with listener objects built around this activity, and the
 * next button checks name and first day before confirming with the preview.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.dialog.PeriodDateDialog;
import com.dralavia.periodcalendar.pill.Pill;
import com.dralavia.periodcalendar.pill.PillInjection;
import com.dralavia.periodcalendar.pill.PillPatch;
import com.dralavia.periodcalendar.pill.PillReminderText;

import java.util.Calendar;

/**
 * First step of a patch's or an injection's reminder: its name, the first day and, for a patch,
 * the patch-free days after three weekly patches, for an injection the weeks between two.
 */
public class PatchSetDaysActivity extends BaseSettingActivity implements View.OnClickListener {
    long pillId;
    int pillModel;
    /**
     * 0 means no first day has been chosen yet; onClick and updateDays treat it that way.
     */
    long selectedDate;
    TextView dateText;
    DateUtil dateUtil;
    EditText textEdit;
    TextView pickEdit;
    /**
     * PillInjection or PillPatch copy of the stored pill; its schedule holds the edited number
     * until save writes it.
     */
    private Pill pill;
    private TextView alertText;
    private TextView dayInfoText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patch_set_days);
        initActionBar();
        dateUtil = AppSettings.dateUtil;
        pillId = getIntent().getLongExtra("id", 0L);
        pillModel = getIntent().getIntExtra("pill_model", 0);
        Pill stored = AppSettings.pillStore.getPill(this, pillId, false);
        textEdit = (EditText) findViewById(R.id.name_edit);
        alertText = (TextView) findViewById(R.id.alert_text);
        dateText = (TextView) findViewById(R.id.date_text);
        pickEdit = (TextView) findViewById(R.id.pick_edit);
        dayInfoText = (TextView) findViewById(R.id.day_info_text);
        // The shared pick field holds the weeks between injections for type 9 and the patch-free
        // days otherwise, starting from the pill's stored value or its default.
        if (stored.getPillType() == 9) {
            pill = new PillInjection(this, stored);
            setTitleText(getString(R.string.contracptive_injection));
            ((TextView) findViewById(R.id.pick_label)).setText(R.string.injection_interval_weeks);
            pickEdit.setText(String.valueOf(((PillInjection) pill).getIntervalWeeks()));
        } else {
            pill = new PillPatch(this, stored);
            setTitleText(getString(R.string.contracptive_patch));
            pickEdit.setText(String.valueOf(((PillPatch) pill).getBreakDays()));
        }
        selectedDate = pill.getStartDate();
        // Registered before the name is filled in, so the watcher also sees the initial name.
        textEdit.addTextChangedListener(new PatchSetDaysTextWatcher(this));
        textEdit.setText(pill.getName());
        if (selectedDate > 0) {
            dateText.setText(dateUtil.formatDate(this, selectedDate, locale));
        }
        dateText.setOnClickListener(this);
        findViewById(R.id.pick_up).setOnClickListener(new PatchSetDaysFirstPickListener(this));
        findViewById(R.id.pick_down).setOnClickListener(new PatchSetDaysSecondPickListener(this));
        findViewById(R.id.reset_button).setOnClickListener(new PatchSetDaysResetListener(this));
        findViewById(R.id.next_button).setOnClickListener(this);
        // Runs once at the end of setup so the preview reflects the stored values.
        updateDays(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.date_text) {
            Calendar calendar = Calendar.getInstance();
            // The date picker opens on the chosen first day, or on today when none has been chosen
            // yet.
            calendar.setTimeInMillis(selectedDate > 0 ? selectedDate : System.currentTimeMillis());
            PeriodDateDialog dialog = new PeriodDateDialog(this, new PatchSetDaysDateListener(this),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0L, 0L);
            dialog.setTexts(getString(R.string.first_day), getString(R.string.ok), getString(R.string.cancel));
            dialog.show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tip);
        // Checks run in order, a blank name first and then a missing first day; only when both
        // pass does the confirmation show the preview.
        if (textEdit.getText().toString().trim().equals("")) {
            builder.setMessage(R.string.please_input_pill_name);
            builder.setPositiveButton(R.string.ok, new PatchSetDaysFocusListener(this));
        } else if (selectedDate == 0L) {
            builder.setMessage(R.string.please_choose_start_date);
            builder.setPositiveButton(R.string.ok, new PatchSetDaysDismissListener(this));
        } else {
            builder.setMessage(dayInfoText.getText());
            builder.setPositiveButton(R.string.ok, new PatchSetDaysNextListener(this, pillModel));
            builder.setNeutralButton(R.string.reset, new PatchSetDaysClearListener(this));
            builder.setNegativeButton(R.string.cancel, new PatchSetDaysDismissListener(this));
        }
        builder.show();
    }

    final void setAlertText(String text) {
        alertText.setText(text);
    }

    final void save() {
        // Only the name and start date are set here; the interval or break days were already
        // written into the pill by the last updateDays.
        pill.setName(textEdit.getText().toString().trim());
        pill.setStartDate(selectedDate);
        AppSettings.pillStore.savePill(this, pill);
    }

    static void resetDays(PatchSetDaysActivity activity) {
        // The reset values match the getters' defaults: 12 weeks for an injection, 7 days for a
        // patch.
        activity.pickEdit.setText(activity.pill instanceof PillInjection ? "12" : "7");
        updateDays(activity);
    }

    /**
     * A patch may have no patch-free days; an injection needs at least a week between two.
     */
    static void changeDays(PatchSetDaysActivity activity, TextView view, boolean up) {
        // Example: pressing down at 0 for a patch gives -1, which the floor lifts back to 0; for
        // an injection the floor is 1.
        int days = Integer.parseInt(view.getText().toString()) + (up ? 1 : -1);
        view.setText(String.valueOf(Math.max(activity.pill instanceof PillInjection ? 1 : 0, days)));
        updateDays(activity);
    }

    static void updateDays(PatchSetDaysActivity activity) {
        int days = Integer.parseInt(activity.pickEdit.getText().toString());
        // Writes into the working copy only, without saving; getPillTip receives this same object,
        // so it uses these values.
        activity.pill.setStartDate(activity.selectedDate);
        if (activity.pill instanceof PillInjection) {
            ((PillInjection) activity.pill).setIntervalWeeks(days);
        } else {
            ((PillPatch) activity.pill).setBreakDays(days);
        }
        activity.dayInfoText.setText(activity.selectedDate > 0 ? PillReminderText.getPillTip(activity,
                activity.locale, activity.pill, System.currentTimeMillis()) : "");
    }

    @Override
    public final void setPageName() {
        pageName = "避孕贴天数设置页面";
    }
}
