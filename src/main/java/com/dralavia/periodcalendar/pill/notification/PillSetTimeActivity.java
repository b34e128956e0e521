/*
 * Last step of a reminder's settings for any contraceptive type. The stored pill, found by the id
 * extra, is wrapped by its type: 3 as a pack, 5 as a ring, 7 as a patch and 9 as an injection,
 * with any other type kept as stored. Its time, ring, vibration and snooze are shown, and the
 * break-days row is hidden unless it is a pill pack. Snooze values returned to onActivityResult
 * change only the pill held here until Done calls save, which stores it with its switch on.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.pill.Pill;
import com.dralavia.periodcalendar.pill.PillBirthControl;
import com.dralavia.periodcalendar.pill.PillInjection;
import com.dralavia.periodcalendar.pill.PillPatch;
import com.dralavia.periodcalendar.pill.PillVRing;
import com.dralavia.periodcalendar.util.WidgetUpdater;

/**
 * Last step of a contraceptive's reminder settings: the time of day, ring and vibration, the
 * break-day alert of a pill pack and the snooze; Done turns the reminder on.
 */
public class PillSetTimeActivity extends BaseSettingActivity {
    Pill pill;
    TextView timeText;
    CheckBox firstToggle;
    CheckBox secondToggle;
    CheckBox birthControlToggle;
    private TextView snoozeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pill_set_time);
        initActionBar();
        setTitleText(getString(R.string.alarm_setting));
        // A missing id extra gives 0.
        Pill stored = AppSettings.pillStore.getPill(this, getIntent().getLongExtra("id", 0L), false);
        // The instanceof test below depends on type 3 giving a PillBirthControl; the other types
        // get wrappers without the break-days alert.
        switch (stored.getPillType()) {
            case 3:
                pill = new PillBirthControl(this, stored);
                break;
            case 5:
                pill = new PillVRing(this, stored);
                break;
            case 7:
                pill = new PillPatch(this, stored);
                break;
            case 9:
                pill = new PillInjection(this, stored);
                break;
            default:
                pill = stored;
                break;
        }
        timeText = (TextView) findViewById(R.id.time_text);
        firstToggle = (CheckBox) findViewById(R.id.ring_toggle);
        secondToggle = (CheckBox) findViewById(R.id.vibrate_toggle);
        birthControlToggle = (CheckBox) findViewById(R.id.break_days_toggle);
        snoozeText = (TextView) findViewById(R.id.snooze_text);
        timeText.setText(DateUtil.formatTime(this, pill.getHour(), pill.getMinute()));
        firstToggle.setChecked(pill.getAlertSetting().isRingEnabled());
        secondToggle.setChecked(pill.getAlertSetting().isVibrate());
        // Only a pill pack has break days to be reminded of.
        if (pill instanceof PillBirthControl) {
            birthControlToggle.setChecked(((PillBirthControl) pill).isBreakDaysAlert());
            birthControlToggle.setOnClickListener(new PillSetTimeBirthControlToggleListener(this));
        } else {
            findViewById(R.id.break_days_layout).setVisibility(View.GONE);
        }
        showSnooze();
        timeText.setOnClickListener(new PillSetTimeClickListener(this));
        firstToggle.setOnClickListener(new PillSetTimeFirstToggleListener(this));
        secondToggle.setOnClickListener(new PillSetTimeSecondToggleListener(this));
        snoozeText.setOnClickListener(new PillSetTimeSnoozeListener(this));
        ((Button) findViewById(R.id.done_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void showSnooze() {
        // The snooze summary is filled from the pill's interval and repeat count.
        snoozeText.setText(getString(R.string.snooze_summary, pill.getInterval(), pill.getRepeat()));
    }

    /**
     * Turns the reminder on, stores the pill and has the pill reminders scheduled again.
     */
    final void save() {
        // Switch 1 is the value the reminder list shows as on, with the reminder time in its row.
        pill.setNotificationSwitch(1);
        AppSettings.pillStore.savePill(this, pill);
        // Runs after the store write; finish then returns to the screen that opened this one.
        WidgetUpdater.refreshWidgetAlarm(this);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 1 with OK and data is used, and an absent extra keeps the
        // current value. The new values reach the store only through save.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            pill.setInterval(data.getIntExtra("interval", pill.getInterval()));
            pill.setRepeat(data.getIntExtra("repeat", pill.getRepeat()));
            showSnooze();
        }
    }

    @Override
    public final void setPageName() {
        pageName = "提醒时间设置页面";
    }
}
