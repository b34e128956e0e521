/*
 * Builds the help menu as a list of eight topic rows, and each tap opens the matching help screen.
 * Each row is a CalendarSettings whose offset holds the string resource id of its own label.
 * SettingListAdapter renders the list. On a tap, onItemClick looks up the row by position, reads
 * that id back, logs an analytics event tagged with pageName and starts the screen for that topic.
 * Row order in onCreate sets the display order, but the click handler matches rows by id rather
 * than by position, so reordering rows needs no change there.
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
import com.dralavia.periodcalendar.LegendActivity;
import com.dralavia.periodcalendar.adapter.SettingListAdapter;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model.CalendarSettings;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

import java.util.ArrayList;

public class HelpListActivity extends BaseSettingActivity
        implements AdapterView.OnItemClickListener {
    /**
     * List view from the shared setting layout; it is bound to the adapter only at the end of
     * onCreate.
     */
    private ListView listView;

    /**
     * Backing data for the adapter; onItemClick indexes it by the tapped position, so it must hold
     * the same rows, in the same order, that the adapter shows.
     */
    private ArrayList<CalendarSettings> settingItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        AppSettings.init();
        listView = (ListView) this.findViewById(R.id.setting_list);

        settingItems = new ArrayList<CalendarSettings>();

        // Every row uses mode 0 and stores its label's resource id as the offset, which becomes
        // the row's key in onItemClick; the name text is the resolved label shown on screen.
        CalendarSettings settings = new CalendarSettings();
        settings.setMode(0);
        settings.setOffset(R.string.how_to_change_phone);
        settings.setNameText(getString(R.string.how_to_change_phone));
        settingItems.add(settings);

        CalendarSettings settings2 = new CalendarSettings();
        settings2.setMode(0);
        settings2.setOffset(R.string.setting_qa_y);
        settings2.setNameText(getString(R.string.setting_qa_y));
        settingItems.add(settings2);

        CalendarSettings settings3 = new CalendarSettings();
        settings3.setMode(0);
        settings3.setOffset(R.string.how_to_backup_u);
        settings3.setNameText(getString(R.string.how_to_backup_u));
        settingItems.add(settings3);

        CalendarSettings settings4 = new CalendarSettings();
        settings4.setMode(0);
        settings4.setOffset(R.string.setting_qa_a);
        settings4.setNameText(getString(R.string.setting_qa_a));
        settingItems.add(settings4);

        CalendarSettings settings5 = new CalendarSettings();
        settings5.setMode(0);
        settings5.setOffset(R.string.setting_qa_e);
        settings5.setNameText(getString(R.string.setting_qa_e));
        settingItems.add(settings5);

        CalendarSettings settings6 = new CalendarSettings();
        settings6.setMode(0);
        settings6.setOffset(R.string.legend);
        settings6.setNameText(getString(R.string.legend));
        settingItems.add(settings6);

        CalendarSettings settings7 = new CalendarSettings();
        settings7.setMode(0);
        settings7.setOffset(R.string.setting_qa_l);
        settings7.setNameText(getString(R.string.setting_qa_l));
        settingItems.add(settings7);

        CalendarSettings settings8 = new CalendarSettings();
        settings8.setMode(0);
        settings8.setOffset(R.string.setting_qa_t);
        settings8.setNameText(getString(R.string.setting_qa_t));
        settingItems.add(settings8);

        // The action bar and title are set up after the rows are built and before the adapter is
        // attached.
        initActionBar();
        setTitleText(getString(R.string.legend_title));
        SettingListAdapter adapter = new SettingListAdapter(this, settingItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position comes from the adapter built over settingItems, so it is a valid index into
        // that list.
        CalendarSettings settings = settingItems.get(position);
        int offset = settings.getOffset();
        // Dispatch is by resource id; an offset that matches no branch does nothing. Each branch
        // logs its event first and then starts its screen.
        if (offset == R.string.how_to_change_phone) {
            AnalyticsTracker.trackSecondaryEvent(this, pageName, "如何更换手机", "");
            Intent intent = new Intent(this, HowSwitchActivity.class);
            startActivity(intent);
        } else if (offset == R.string.setting_qa_y) {
            AnalyticsTracker.trackSecondaryEvent(this, pageName, "如何使用gd", "");
            Intent intent = new Intent(this, HowToUseGDActivity.class);
            startActivity(intent);
        } else if (offset == R.string.how_to_backup_u) {
            AnalyticsTracker.trackSecondaryEvent(this, pageName, "如何恢复数据", "");
            Intent intent = new Intent(this, HowRestoreActivity.class);
            // Type 2 makes HowRestoreActivity show its email restore layout with the navigation
            // rows hidden, titled with the same how_to_backup_u label this row shows.
            intent.putExtra("type", 2);
            startActivity(intent);
        } else if (offset == R.string.setting_qa_a) {
            AnalyticsTracker.trackSecondaryEvent(this, pageName, "如何修改经期", "");
            Intent intent = new Intent(this, HowToEditActivity.class);
            startActivity(intent);
        } else if (offset == R.string.setting_qa_e) {
            AnalyticsTracker.trackSecondaryEvent(this, pageName, "如何调整排卵日", "");
            Intent intent = new Intent(this, HowToAdjustActivity.class);
            startActivity(intent);
        } else if (offset == R.string.legend) {
            AnalyticsTracker.trackSecondaryEvent(this, pageName, "图例", "");
            Intent intent = new Intent(this, LegendActivity.class);
            startActivity(intent);
        } else if (offset == R.string.setting_qa_l) {
            AnalyticsTracker.trackSecondaryEvent(this, pageName, "为什么看不到受孕期", "");
            Intent intent = new Intent(this, HowToSeeActivity.class);
            startActivity(intent);
        } else if (offset == R.string.setting_qa_t) {
            AnalyticsTracker.trackSecondaryEvent(this, pageName, "如何隐藏排卵日", "");
            Intent intent = new Intent(this, HowToHideActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (returns true) and finishes this screen; any other key goes to
        // the base class, which decides the result.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public final void setPageName() {
        // This label is passed as the page name to every analytics call in onItemClick.
        pageName = "帮助列表页面";
    }
}
