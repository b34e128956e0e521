/*
 * Entry screen for appearance. It lists a theme row and, only while the built-in look is active, a
 * row for choosing a pet. The theme row opens ThemeListActivity for a result, and whenever a
 * started activity returns RESULT_OK, this screen passes RESULT_OK to its own caller and closes.
 * The rows are rebuilt on each resume so the pet row follows the current theme.
 */
package com.dralavia.periodcalendar.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.adapter.SettingListAdapter;
import com.dralavia.periodcalendar.model.CalendarSettings;
import com.dralavia.periodcalendar.theme.ThemeManager;

import java.util.ArrayList;

public class ThemeActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private ArrayList<CalendarSettings> items;
    private SettingListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);

        listView = (ListView) findViewById(R.id.setting_list);
        items = new ArrayList<CalendarSettings>();
        adapter = new SettingListAdapter(this, items);
        listView.setAdapter(adapter);
        initActionBar();
        setTitleText(getString(R.string.theme));

		listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        items.clear();

        CalendarSettings theme = new CalendarSettings();
        theme.setMode(0);
        theme.setOffset(R.string.theme);
        theme.setNameText(getString(R.string.theme));
        items.add(theme);
        // An empty package name marks the built-in look; ThemeListActivity checks the same value
        // for its default entry.
        String currentapk = ThemeManager.getThemePackageName(this);
        if (currentapk.equals("")) {
            CalendarSettings pet = new CalendarSettings();
            pet.setMode(0);
            pet.setOffset(R.string.choose_pet);
            pet.setNameText(getString(R.string.choose_pet));
            items.add(pet);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        CalendarSettings set = items.get(position);
        int offset = set.getOffset();
        if (offset == R.string.theme) {
            Intent intent = new Intent(this, ThemeListActivity.class);
            // onActivityResult does not check request code 0 and reacts only to resultCode.
            startActivityForResult(intent, 0);
        } else if (offset == R.string.choose_pet) {
            Intent intent = new Intent(this, ChoosePetActivity.class);
            // Started without a result, so choosing a pet never closes this screen.
            startActivity(intent);
        }
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or any other result leaves this screen open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
	public final void setPageName() {
		pageName = "主题设置页面";
	}
}
