/*
 * Settings screen for the weight, height and temperature units. onCreate loads the three label
 * arrays from resources and binds an initially empty row list to a SettingListAdapter. onResume
 * rebuilds the three rows from AppSettings each time the screen shows. Tapping a row opens a
 * single-choice dialog over the matching array with the current unit preselected. The tapped row
 * is recognised by the string resource id kept in its offset.
 */
package com.dralavia.periodcalendar.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.adapter.SettingListAdapter;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model.CalendarSettings;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

import java.util.ArrayList;

public class UnitActivity extends BaseSettingActivity implements
        AdapterView.OnItemClickListener {
    private ListView lv;
    /**
     * Rows for the list, handed to the adapter at creation; loadUnits refills this list in place.
     */
    private ArrayList<CalendarSettings> calendarsettings;
    private SettingListAdapter adapter;
    /**
     * Display labels for each unit. Weight and temperature labels are indexed by the stored
     * setting directly; height labels go through toListIndex.
     */
    private String[] weight_unit;
    private String[] height_unit;
    private String[] temperature_unit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        lv = (ListView) findViewById(R.id.setting_list);
        weight_unit = getResources().getStringArray(R.array.weight_unit);
        height_unit = getResources().getStringArray(R.array.height_unit);
        temperature_unit = getResources().getStringArray(R.array.temperature_unit);

        calendarsettings = new ArrayList<CalendarSettings>();

        adapter = new SettingListAdapter(this, calendarsettings);
        lv.setAdapter(adapter);

        initActionBar();
        setTitleText(getString(R.string.set_units));
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up unit values stored while the screen was hidden, not
        // only those present at creation.
        loadUnits();
    }

    final void loadUnits() {
        // Clearing first keeps the list at exactly three rows across repeated resumes.
        calendarsettings.clear();
        CalendarSettings setting = new CalendarSettings();
        setting.setMode(0);
        // The offset holds the row's string resource id, which onItemClick compares against to
        // identify the tapped row.
        setting.setOffset(R.string.weight_unit);
        setting.setNameText(getString(R.string.weight_unit));
        // The stored weight unit is used directly as an array index, so it must fall within
        // weight_unit.
        setting.setDataText(weight_unit[AppSettings.getWeightUnit(this)]);
        calendarsettings.add(setting);

        setting = new CalendarSettings();
        setting.setMode(0);
        setting.setOffset(R.string.height_unit);
        setting.setNameText(getString(R.string.height_unit));
        // Height goes through toListIndex because its stored value does not follow the array
        // order. For example, stored 1 shows height_unit[2].
        setting.setDataText(height_unit[toListIndex(AppSettings.getHeightUnit(this))]);
        calendarsettings.add(setting);

        setting = new CalendarSettings();
        setting.setMode(0);
        setting.setOffset(R.string.temperature_unit);
        setting.setNameText(getString(R.string.temperature_unit));
        setting.setDataText(temperature_unit[AppSettings.getTemperatureUnit(this)]);
        calendarsettings.add(setting);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        // position indexes calendarsettings directly, and the row's identity is then read from its
        // offset. Reordering rows in loadUnits therefore needs no change here.
        CalendarSettings data = calendarsettings.get(position);
        int offset = data.getOffset();
        if (offset == R.string.weight_unit) {
            AnalyticsTracker.trackSecondaryEvent(this, pageName,
                    "体重单位", "");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.weight_unit));
            // The current weight unit is preselected, and the selection is passed to
            // WeightUnitDialogListener.
            builder.setSingleChoiceItems(weight_unit, AppSettings.getWeightUnit(this),
                    new WeightUnitDialogListener(this));
            builder.show();
        } else if (offset == R.string.height_unit) {
            AnalyticsTracker.trackSecondaryEvent(this, pageName,
                    "身高单位", "");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.height_unit);
            // The preselected item uses the same toListIndex mapping as the row text, so the
            // dialog and the row agree.
            builder.setSingleChoiceItems(height_unit,
                    toListIndex(AppSettings.getHeightUnit(this)),
                    new UnitSelectionDialogListener(this));
            builder.show();
        } else if (offset == R.string.temperature_unit) {
            AnalyticsTracker.trackSecondaryEvent(this, pageName,
                    "体温单位", "");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.temperature_unit));
            builder.setSingleChoiceItems(temperature_unit,
                    AppSettings.getTemperatureUnit(this),
                    new TemperatureUnitDialogListener(this));
            builder.show();
        }
    }

    // Maps the stored height unit to its position in the height_unit array
    static int toListIndex(int display) {
        // 1 and 2 swap to positions 2 and 1, and 3 stays at 3. Any other value, including 0, falls
        // through to index 0.
        int index = 0;
        switch (display) {
            case 1:
                index = 2;
                break;
            case 2:
                index = 1;
                break;
            case 3:
                index = 3;
                break;
        }
        return index;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and returns true, so the key is not passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void setPageName() {
        // Page label used in the analytics events sent from onItemClick.
        pageName = "单位设置页面";
    }
}
