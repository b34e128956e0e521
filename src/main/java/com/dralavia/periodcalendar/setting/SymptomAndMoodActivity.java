/*
 * Shows a two-row menu that opens either the symptom settings screen or the mood settings screen.
 * The rows are rebuilt from scratch on each resume into the list the adapter was built with. Taps
 * are matched by each row's offset, a string resource id, rather than by position.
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

import java.util.ArrayList;

public class SymptomAndMoodActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {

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
        // The title uses the same symptom string as the first row's label.
        setTitleText(getString(R.string.notelist_symptom));

		listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first stops each resume from adding duplicate rows.
        items.clear();

        CalendarSettings symptom = new CalendarSettings();
        symptom.setMode(0);
        symptom.setOffset(R.string.notelist_symptom);
        symptom.setNameText(getString(R.string.notelist_symptom));
        items.add(symptom);

        CalendarSettings mood = new CalendarSettings();
        mood.setMode(0);
        mood.setOffset(R.string.notelist_mood);
        mood.setNameText(getString(R.string.notelist_mood));
        // Only the mood row is deactivated; the symptom row is left as built.
        mood.deactivate();
        items.add(mood);

        // Needed so the ListView redraws after the list is refilled in place.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        CalendarSettings set = items.get(position);
        int offset = set.getOffset();
        // Each offset opens its own settings screen, without asking for a result.
        if (offset == R.string.notelist_symptom) {
            Intent intent = new Intent(this, SypmSettingActivity.class);
            startActivity(intent);
        } else if (offset == R.string.notelist_mood) {
            Intent intent = new Intent(this, MoodSettingActivity.class);
            startActivity(intent);
        }
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without returning a result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public final void setPageName() {
		pageName = "心情症状设置页面";
	}
}
