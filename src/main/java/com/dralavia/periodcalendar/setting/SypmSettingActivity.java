/*
 * Shows the symptoms from SymptomLoader in a ListView through CustomSymptomListAdapter. The map's
 * keys are copied in iteration order into a list, and the adapter gets that list along with the
 * map itself. Because the map is a LinkedHashMap, that order is the order in which the loader
 * inserted the entries. The screen is built once in onCreate and is not refreshed on resume.
 */
package com.dralavia.periodcalendar.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ListView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.adapter.CustomSymptomListAdapter;
import com.dralavia.periodcalendar.view.SymptomLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class SypmSettingActivity extends BaseSettingActivity {

    private ListView listView;
    private LinkedHashMap<Integer, HashMap<String, Integer>> symptomMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_appearance_sypm);
        listView = (ListView) findViewById(R.id.symp_list);
        symptomMap = new SymptomLoader(this).loadSymptoms();

        int width = getWindowManager().getDefaultDisplay().getWidth();
        // The action bar is set up only when the display is wider than 240 pixels, but the title
        // text is set either way.
        if (width > 240) {
            initActionBar();
        }
        setTitleText(getString(R.string.notelist_symptom));

        // Only the keys are copied; the adapter reads each key's values from symptomMap.
        Iterator<Integer> iter = symptomMap.keySet().iterator();
        ArrayList<Integer> symptomlist = new ArrayList<Integer>();
        while (iter.hasNext()) {
            Integer sym = iter.next();
            symptomlist.add(sym);
        }
        CustomSymptomListAdapter adapter = new CustomSymptomListAdapter(this, symptomMap, symptomlist, 0);
        listView.setAdapter(adapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and the home button both just finish, with no result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public final void setPageName() {
		pageName = "症状设置页面";
	}
}
