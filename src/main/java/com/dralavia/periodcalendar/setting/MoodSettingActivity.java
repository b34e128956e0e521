/*
 * Loads the mood map once in onCreate and hands the adapter both the map and a list of its keys.
 * The list view reuses the symptom settings layout.
 */
package com.dralavia.periodcalendar.setting;

import android.os.Bundle;
import android.widget.ListView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.adapter.CustomSymptomListAdapter;
import com.dralavia.periodcalendar.view.MoodListLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Lists the moods from MoodListLoader so they can be renamed or hidden in CustomSymptomListAdapter
 * (mode 1); the mood twin of SypmSettingActivity.
 */
public class MoodSettingActivity extends BaseSettingActivity {

    private ListView listView;
    /**
     * A LinkedHashMap keeps the order the loader produced, so the key list built from keySet shows
     * the moods in that order.
     */
    private LinkedHashMap<Integer, HashMap<String, Integer>> moodMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_appearance_sypm);
        listView = (ListView) findViewById(R.id.symp_list);
        moodMap = new MoodListLoader(this).loadMoodOrder();

        initActionBar();
        setTitleText(getString(R.string.notelist_mood));

        // The key list is a new ArrayList, so reordering it does not reorder the map.
        ArrayList<Integer> moodList = new ArrayList<Integer>(moodMap.keySet());
        CustomSymptomListAdapter adapter = new CustomSymptomListAdapter(this, moodMap, moodList, 1);
        listView.setAdapter(adapter);
    }

    @Override
    public final void setPageName() {
        pageName = "心情设置页面";
    }
}
