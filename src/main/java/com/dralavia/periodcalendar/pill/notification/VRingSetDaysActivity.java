/*
 * Edits a vaginal ring's name, the day it goes in, and how many days it stays in and out. The two
 * day counts live as text in firstPickEdit and secondPickEdit, and the up and down buttons change
 * them. updateDays copies those counts and selectedDate into the PillVRing and redraws the
 * reminder text, so the pill's counts follow those views. Next checks for a blank name, then a
 * missing date, and otherwise asks for confirmation with the same reminder text; save stores the
 * trimmed name with selectedDate.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.dialog.PeriodDateDialog;
import com.dralavia.periodcalendar.pill.PillReminderText;
import com.dralavia.periodcalendar.pill.PillVRing;

import java.util.Calendar;

/**
 * First step of a vaginal ring's reminder: its name, the day it goes in and the days it stays in
 * and out; unticking the reminder box turns the reminder off.
 */
public class VRingSetDaysActivity extends BaseSettingActivity implements View.OnClickListener {
    CheckBox enabledBox;
    long pillId;
    int pillModel;
    /**
     * Insertion date in milliseconds, 0 while none is chosen; it reaches the pill only in
     * updateDays and save.
     */
    long selectedDate;
    TextView dateText;
    DateUtil dateUtil;
    EditText textEdit;
    TextView firstPickEdit;
    TextView secondPickEdit;
    private PillVRing pill;
    private TextView alertText;
    private TextView dayInfoText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vring_set_days);
        initActionBar();
        setTitleText(getString(R.string.contracptive_vring));
        dateUtil = AppSettings.dateUtil;
        pillId = getIntent().getLongExtra("id", 0L);
        pillModel = getIntent().getIntExtra("pill_model", 0);
        pill = new PillVRing(this, AppSettings.pillStore.getPill(this, pillId, false));
        selectedDate = pill.getStartDate();
        enabledBox = (CheckBox) findViewById(R.id.enabled_box);
        textEdit = (EditText) findViewById(R.id.name_edit);
        alertText = (TextView) findViewById(R.id.alert_text);
        dateText = (TextView) findViewById(R.id.date_text);
        firstPickEdit = (TextView) findViewById(R.id.first_pick_edit);
        secondPickEdit = (TextView) findViewById(R.id.second_pick_edit);
        dayInfoText = (TextView) findViewById(R.id.day_info_text);
        textEdit.addTextChangedListener(new VRingSetDaysTextWatcher(this));
        textEdit.setText(pill.getName());
        if (selectedDate > 0) {
            // A stored date of 0 leaves the date text at its layout default.
            dateText.setText(dateUtil.formatDate(this, selectedDate, locale));
        }
        firstPickEdit.setText(String.valueOf(pill.getContinueDays()));
        secondPickEdit.setText(String.valueOf(pill.getBreakDays()));
        enabledBox.setChecked(true);
        enabledBox.setOnClickListener(new VRingSetDaysCancelListener(this));
        dateText.setOnClickListener(this);
        findViewById(R.id.first_up).setOnClickListener(new VRingSetDaysFirstPickListener(this));
        findViewById(R.id.first_down).setOnClickListener(new VRingSetDaysSecondPickListener(this));
        findViewById(R.id.second_up).setOnClickListener(new VRingSetDaysThirdPickListener(this));
        findViewById(R.id.second_down).setOnClickListener(new VRingSetDaysFourthPickListener(this));
        findViewById(R.id.reset_button).setOnClickListener(new VRingSetDaysResetListener(this));
        findViewById(R.id.next_button).setOnClickListener(this);
        // Called after the pick views are filled, since it parses both of them.
        updateDays(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.date_text) {
            Calendar calendar = Calendar.getInstance();
            // The picker opens on the chosen date, or on today when none is set.
            calendar.setTimeInMillis(selectedDate > 0 ? selectedDate : System.currentTimeMillis());
            PeriodDateDialog dialog = new PeriodDateDialog(this, new VRingSetDaysDateListener(this),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0L, 0L);
            dialog.setTexts(getString(R.string.ring_start_date), getString(R.string.ok), getString(R.string.cancel));
            dialog.show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tip);
        if (textEdit.getText().toString().trim().equals("")) {
            builder.setMessage(R.string.please_input_pill_name);
            builder.setPositiveButton(R.string.ok, new VRingSetDaysFocusListener(this));
        } else if (selectedDate == 0L) {
            builder.setMessage(R.string.please_choose_start_date);
            builder.setPositiveButton(R.string.ok, new VRingSetDaysDismissListener(this));
        } else {
            // Shows the reminder text updateDays last computed, so the user confirms the same text
            // shown on the screen.
            builder.setMessage(dayInfoText.getText());
            builder.setPositiveButton(R.string.ok, new VRingSetDaysNextListener(this, pillModel));
            builder.setNeutralButton(R.string.reset, new VRingSetDaysClearListener(this));
            builder.setNegativeButton(R.string.cancel, new VRingSetDaysDismissListener(this));
        }
        builder.show();
    }

    final void setAlertText(String text) {
        alertText.setText(text);
    }

    /**
     * The day counts are already in the pill from the last updateDays; this adds the trimmed name
     * and the date.
     */
    final void save() {
        pill.setName(textEdit.getText().toString().trim());
        pill.setStartDate(selectedDate);
        AppSettings.pillStore.savePill(this, pill);
    }

    static void resetDays(VRingSetDaysActivity activity) {
        // Written to the views, then copied into the pill by updateDays; they are stored only on
        // the next save.
        activity.firstPickEdit.setText("21");
        activity.secondPickEdit.setText("7");
        updateDays(activity);
    }

    /**
     * which 0 is the days the ring stays in (at least 1), which 1 the days it stays out.
     */
    static void changeDays(VRingSetDaysActivity activity, TextView view, boolean up, int which) {
        // Parses the shown count, steps it by one, then floors it at 1 for the days in and 0 for
        // the days out. Days in at 1 going down gives 0, which is kept at 1; days out at 0 going
        // down gives -1, which is kept at 0.
        int days = Integer.parseInt(view.getText().toString()) + (up ? 1 : -1);
        view.setText(String.valueOf(Math.max(which == 0 ? 1 : 0, days)));
        updateDays(activity);
    }

    static void updateDays(VRingSetDaysActivity activity) {
        // Both views are parsed on every call, so the pill always takes their current counts.
        activity.pill.setContinueDays(Integer.parseInt(activity.firstPickEdit.getText().toString()));
        activity.pill.setBreakDays(Integer.parseInt(activity.secondPickEdit.getText().toString()));
        // The date is copied too, so a newly picked date reaches the pill before the text is
        // computed.
        activity.pill.setStartDate(activity.selectedDate);
        // No reminder text is shown until a date is chosen.
        activity.dayInfoText.setText(activity.selectedDate > 0 ? PillReminderText.getVRingText(activity,
                activity.locale, activity.pill, true, System.currentTimeMillis()) : "");
    }

    @Override
    public final void setPageName() {
        pageName = "避孕环天数设置页面";
    }
}
