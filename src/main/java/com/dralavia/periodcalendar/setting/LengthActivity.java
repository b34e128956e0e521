package com.dralavia.periodcalendar.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.WidgetUpdater;

/**
 * Edits the default cycle length (model 0, up to 250 days) or period length (model 1, up to 99
 * days). The value is saved when the screen is left; a period length is stored one lower, as the
 * callers pass the stored value plus one.
 */
public class LengthActivity extends BaseSettingActivity {
    /**
     * The value in the field; 0 stands for an empty field and is never saved.
     */
    int length;
    int model;
    EditText lengthEditText;
    TextView unitTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_length);
        Intent intent = getIntent();
        // With no "value" extra the field starts at 0.
        length = intent.getIntExtra("value", 0);
        model = intent.getIntExtra("model", 0);
        initActionBar();
        setTitleText(getString(intent.getIntExtra("top_title_id", R.string.set_default_cycle)));
        ((TextView) findViewById(R.id.length_title)).setText(intent.getStringExtra("title"));

        lengthEditText = (EditText) findViewById(R.id.length_input);
        unitTextView = (TextView) findViewById(R.id.length_unit);
        lengthEditText.setText(String.valueOf(length));
        // Any value of 1 or less, including 0, takes the singular unit.
        unitTextView.setText(getString(length > 1 ? R.string.days : R.string.day));
        lengthEditText.addTextChangedListener(new LengthTextWatcher(this));
        findViewById(R.id.length_layout).setOnClickListener(new LengthInputFocusClickListener(this));
        findViewById(R.id.length_down).setOnClickListener(new LengthDecrementClickListener(this));
        findViewById(R.id.length_up).setOnClickListener(new LengthIncrementClickListener(this));
        ((Button) findViewById(R.id.length_options)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionDialog();
            }
        });
    }

    // The first value the option list offers for this model
    private int firstOption() {
        // Options run from here upward: 21 to 35 days for a cycle (15 rows), 2 to 10 for a period
        // (9 rows).
        return model == 0 ? 21 : 2;
    }

    /**
     * Lists common lengths, each row clickable on its text and on its radio button, and a last row
     * that clears the field for typing.
     */
    final void showOptionDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        LinearLayout rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Must agree with firstOption: 21 + 14 = 35 and 2 + 8 = 10.
        int count = model == 0 ? 15 : 9;
        for (int i = 0; i < count; i++) {
            View row = inflater.inflate(R.layout.setting_length_option, null);
            TextView text = (TextView) row.findViewById(R.id.option_text);
            RadioButton radio = (RadioButton) row.findViewById(R.id.option_radio);
            text.setText((firstOption() + i) + getString(R.string.days));
            // Only an exact match is checked; a length outside the listed range leaves every radio
            // unchecked.
            radio.setChecked(length == firstOption() + i);
            // Both listeners get the row position, not the length; selectOption adds the offset.
            text.setOnClickListener(new LengthOptionClickListener(this, i, dialog));
            radio.setOnClickListener(new LengthAltOptionClickListener(this, i, dialog));
            rows.addView(row);
        }
        // The clear row hides its radio, so its whole row takes the tap.
        View clearRow = inflater.inflate(R.layout.setting_length_option, null);
        ((TextView) clearRow.findViewById(R.id.option_text)).setText(getString(R.string.length_clear));
        clearRow.findViewById(R.id.option_radio).setVisibility(View.GONE);
        clearRow.setOnClickListener(new LengthClearClickListener(this, dialog));
        rows.addView(clearRow);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(rows);
        dialog.setView(scrollView);
        dialog.show();
    }

    final void selectOption(int position) {
        // Example: model 0, position 3 gives 21 + 3 = 24 days.
        length = firstOption() + position;
        lengthEditText.setText(String.valueOf(length));
        // Puts the cursor after the new digits so typing continues at the end.
        lengthEditText.setSelection(lengthEditText.getText().length());
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cleared field leaves length at 0, and nothing is saved.
        if (length <= 0) {
            return;
        }
        if (model == 0) {
            AppSettings.setCycleLength(this, length);
            // The newest period's cycle follows the new default, as the prediction settings do.
            if (AppSettings.periods.size() > 0 && !AppSettings.periods.get(0).isPregnancy()) {
                AppSettings.periods.get(0).setPeriod_length(AppSettings.dateUtil.getPeriodLength(this,
                        AppSettings.periods.get(0)));
                // The recomputed length is stored at once; the in-memory list alone would not
                // survive a restart.
                AppSettings.calendarDao.updatePeriod(this, AppSettings.periods.get(0));
            }
        } else {
            AppSettings.setPeriodLength(this, length);
        }
        // Runs on every pause with a nonzero length, even an unchanged one, and so also queues an
        // auto-backup.
        WidgetUpdater.update(this);
    }

    @Override
    public final void setPageName() {
        pageName = "周期长度设置页面";
    }
}
