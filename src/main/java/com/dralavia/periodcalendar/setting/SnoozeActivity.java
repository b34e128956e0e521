/*
 * Lets the user adjust two whole numbers, a snooze interval and a repeat count, and hands them
 * back to the calling activity. Start values come from the "interval" and "repeat" extras, which
 * default to 30 and 2. Four listener classes, each given this activity, are attached to the up and
 * down buttons, and changeValue steps the number in a TextView. Leaving by the back key or the
 * action bar's home button returns both values with RESULT_OK.
 */
package com.dralavia.periodcalendar.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;

public class SnoozeActivity extends BaseSettingActivity {

    /**
     * Package-private, unlike the buttons, so other classes in this package can reach the two text
     * views.
     */
    TextView intervalEdit;
    private Button intervalUpButton;
    private Button intervalDownButton;
    TextView repeatEdit;
    private Button repeatUpButton;
    private Button repeatDownButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_snooze);

        intervalEdit = (TextView) findViewById(R.id.interval_edit);
        intervalUpButton = (Button) findViewById(R.id.interval_up);
        intervalDownButton = (Button) findViewById(R.id.interval_down);
        repeatEdit = (TextView) findViewById(R.id.repeat_edit);
        repeatUpButton = (Button) findViewById(R.id.repeat_up);
        repeatDownButton = (Button) findViewById(R.id.repeat_down);

        Intent intent = getIntent();
        int interval = intent.getIntExtra("interval", 30);
        intervalEdit.setText(interval + "");
        int repeat = intent.getIntExtra("repeat", 2);
        repeatEdit.setText(repeat + "");
        initActionBar();
        setTitle(R.string.snooze);

        intervalUpButton.setOnClickListener(new SnoozeIntervalToggleOnClickListener(this));
        intervalDownButton.setOnClickListener(new SnoozeIntervalToggleOffClickListener(this));
        repeatUpButton.setOnClickListener(new SnoozeRepeatToggleOnClickListener(this));
        repeatDownButton.setOnClickListener(new SnoozeRepeatToggleOffClickListener(this));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home works like back: the current values are saved before the screen closes.
                saveAndFinish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Steps the number shown in the view up or down by one, never below zero.
    static void changeValue(TextView view, boolean increase) {
        try {
            String text = view.getText().toString().trim();
            // An empty field counts as 0. For example, "3" with increase gives 4, and "0" with
            // decrease gives -1, which is clamped to 0 below.
            int value = Integer.parseInt(text.equals("") ? "0" : text);
            if (increase) {
                value++;
            } else {
                value--;
            }
            int result = value < 0 ? 0 : value;
            view.setText(result + "");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void saveAndFinish() {
        // A field left empty is returned as 0.
        int interval = 0;
        int repeat = 0;
        try {
            String intervalString = intervalEdit.getText().toString().trim();
            if (!intervalString.equals("")) {
                interval = Integer.parseInt(intervalString);
            }
            String repeatString = repeatEdit.getText().toString().trim();
            if (!repeatString.equals("")) {
                repeat = Integer.parseInt(repeatString);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Intent intent2 = new Intent();
        intent2.putExtra("interval", interval);
        intent2.putExtra("repeat", repeat);
        // The result is set before finish so the caller receives it.
        setResult(RESULT_OK, intent2);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Pressing back always returns the current values; there is no exit that discards
            // them.
            saveAndFinish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final void setPageName() {
        pageName = "延时设置页面";
    }
}
