/*
 * Builds the list of calendar features a user can open, show or hide, and writes each tap back to
 * AppSettings. The rows are rebuilt from AppSettings when the screen resumes and again after each
 * toggle, so they always mirror the stored values and keep no state of their own. The symptom and
 * mood rows open sub-screens, and the other rows carry a flag and flip one setting when tapped.
 * Taps are matched to rows by the string resource id stored as each row's offset, not by position.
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
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model.CalendarSettings;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.WidgetUpdater;

import java.util.ArrayList;

public class ShowHideOptionActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * The adapter was built with this list, and it is cleared and refilled in place and never
     * reassigned, so the adapter always sees the current rows.
     */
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
        setTitleText(getString(R.string.set_show_options));

		// Taps arrive in onItemClick, which looks them up in items as last built by
		// refreshOptions.
		listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here makes changes made on the sub-screens, or anywhere else, show when the
        // user comes back.
        refreshOptions();
    }

    private void refreshOptions() {

        // Clearing first stops repeated calls from adding duplicate rows.
        items.clear();

        CalendarSettings symptom = new CalendarSettings();
        // Mode 0 rows get no flag and lead to another screen. The mode 1 rows below are toggles
        // whose flag holds the current setting.
        symptom.setMode(0);
        // The string resource id also serves as the row's identifier, and onItemClick compares
        // against it.
        symptom.setOffset(R.string.notelist_symptom);
        symptom.setNameText(getString(R.string.notelist_symptom));
        items.add(symptom);

        CalendarSettings mood = new CalendarSettings();
        mood.setMode(0);
        mood.setOffset(R.string.notelist_mood);
        mood.setNameText(getString(R.string.notelist_mood));
        items.add(mood);

        CalendarSettings intercourse = new CalendarSettings();
        intercourse.setMode(1);
        intercourse.setOffset(R.string.notelist_intercourse);
        intercourse.setNameText(getString(R.string.notelist_intercourse));
        intercourse.setFlag(AppSettings.isIntercourseEnabled(this));
        items.add(intercourse);

        // The condom row exists only while intercourse is enabled, so every later row moves by one
        // position when intercourse is toggled. That is why clicks are dispatched by offset.
        if (AppSettings.isIntercourseEnabled(this)) {
            CalendarSettings condom = new CalendarSettings();
            condom.setMode(1);
            condom.setOffset(R.string.set_condom_option);
            condom.setNameText(getString(R.string.set_condom_option));
            condom.setFlag(AppSettings.isCondomEnabled(this));
            items.add(condom);
        }

        CalendarSettings pregnancy = new CalendarSettings();
        pregnancy.setMode(1);
        pregnancy.setOffset(R.string.pregnancy_chance);
        pregnancy.setNameText(getString(R.string.pregnancy_chance));
        pregnancy.setFlag(AppSettings.isPregnancyChanceEnabled(this));
        items.add(pregnancy);

        CalendarSettings ovulation = new CalendarSettings();
        ovulation.setMode(1);
        ovulation.setOffset(R.string.set_has_ovulation);
        ovulation.setNameText(getString(R.string.set_has_ovulation));
        ovulation.setFlag(AppSettings.isOvulationEnabled(this));
        items.add(ovulation);

        CalendarSettings predict = new CalendarSettings();
        predict.setMode(1);
        predict.setOffset(R.string.legend_future_period);
        predict.setNameText(getString(R.string.legend_future_period));
        predict.setFlag(AppSettings.isFuturePeriodEnabled(this));
        items.add(predict);

        CalendarSettings medicine = new CalendarSettings();
        medicine.setMode(1);
        medicine.setOffset(R.string.contraceptive_medicine);
        medicine.setNameText(getString(R.string.contraceptive_medicine));
        medicine.setFlag(AppSettings.isContraceptiveEnabled(this));
        items.add(medicine);

        CalendarSettings forum = new CalendarSettings();
        forum.setMode(1);
        forum.setOffset(R.string.set_forum);
        forum.setNameText(getString(R.string.set_forum));
        forum.setFlag(AppSettings.isForumEnabled(this));
        items.add(forum);

        CalendarSettings ads = new CalendarSettings();
        ads.setMode(1);
        ads.setOffset(R.string.age_appropriate_ads);
        ads.setNameText(getString(R.string.age_appropriate_ads));
        // The flag is the inverse of the stored adult-ads setting: while adult ads are enabled
        // this flag is false, and a tap flips the stored value.
        ads.setFlag(!AppSettings.isAdultAdsEnabled(this));
        items.add(ads);

        // Needed after the in-place rebuild so the ListView redraws with the new rows and flags.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        CalendarSettings set = items.get(position);
        // Rows are told apart by the string resource id they were given in refreshOptions.
        int offset = set.getOffset();
        if (offset == R.string.notelist_symptom) {
            AnalyticsTracker.trackEvent(this, pageName, "点击症状", "");
            Intent intent = new Intent(this, SypmSettingActivity.class);
            startActivity(intent);
        } else if (offset == R.string.notelist_mood) {
            AnalyticsTracker.trackEvent(this, pageName, "点击心情", "");
            Intent intent = new Intent(this, MoodSettingActivity.class);
            startActivity(intent);
        } else if (offset == R.string.notelist_intercourse) {
            AnalyticsTracker.trackEvent(this, pageName, "点击同房", "");
            boolean intercourse = AppSettings.isIntercourseEnabled(this);
            AppSettings.setIntercourseEnabled(this, !intercourse);
            // The rebuild adds or removes the condom row to match the new intercourse setting.
            refreshOptions();
        } else if (offset == R.string.set_condom_option) {
            AnalyticsTracker.trackEvent(this, pageName, "点击同房避孕套", "");
            boolean condom = AppSettings.isCondomEnabled(this);
            // Writes 2 while the condom option reads as enabled and 1 otherwise, so each tap
            // switches between the two stored values.
            AppSettings.setCondomOption(this, condom ? 2 : 1);
            refreshOptions();
        } else if (offset == R.string.set_has_ovulation) {
            AnalyticsTracker.trackEvent(this, pageName, "点击排卵日和受孕期", "");
            boolean ovulation = AppSettings.isOvulationEnabled(this);
            // Turning ovulation off also clears bits 2 and 4 of the stored alarm type and keeps
            // the rest, so 7 becomes 1. Turning it on leaves the alarm type as it is.
            if (ovulation) {
                AppSettings.setOvulationEnabled(this, false);
                int pregnant = ~2 & AppSettings.alarmType(this);
                pregnant &= ~4;
                AppSettings.setAlarmType(this, pregnant);
            } else {
                AppSettings.setOvulationEnabled(this, true);
            }
            WidgetUpdater.update(this);
            refreshOptions();
        } else if (offset == R.string.legend_future_period) {
            AnalyticsTracker.trackEvent(this, pageName, "点击经期预测", "");
            boolean futurePeriod = AppSettings.isFuturePeriodEnabled(this);
            // Turning predictions off clears bits 1, 2, 4 and 0x40 of the alarm type, so 0x47
            // becomes 0 and 0x4F becomes 8. Turning them back on restores none of those bits.
            if (futurePeriod) {
                AppSettings.setFuturePeriodEnabled(this, false);
                int prediction = ~1 & AppSettings.alarmType(this);
                prediction &= ~2;
                prediction &= ~4;
                prediction &= ~0x40;
                AppSettings.setAlarmType(this, prediction);
            } else {
                AppSettings.setFuturePeriodEnabled(this, true);
            }
            WidgetUpdater.update(this);
            refreshOptions();
        } else if (offset == R.string.set_forum) {
            AnalyticsTracker.trackEvent(this, pageName, "点击论坛", "");
            boolean forum = AppSettings.isForumEnabled(this);
            AppSettings.setForumEnabled(this, !forum);
            refreshOptions();
        } else if (offset == R.string.contraceptive_medicine) {
            AnalyticsTracker.trackEvent(this, pageName, "点击避孕药", "");
            boolean med = AppSettings.isContraceptiveEnabled(this);
            AppSettings.setContraceptiveEnabled(this, !med);
            refreshOptions();
        } else if (offset == R.string.age_appropriate_ads) {
            AnalyticsTracker.trackEvent(this, pageName, "成人广告", "");
            // As in every branch, the analytics event is sent before the setting is read and
            // flipped.
            boolean adsOpen = AppSettings.isAdultAdsEnabled(this);
            AppSettings.setAdultAdsEnabled(this, !adsOpen);
            refreshOptions();
        } else if (offset == R.string.pregnancy_chance) {
            AnalyticsTracker.trackEvent(this, pageName, "怀孕几率", "");
            boolean hasPregnancy = AppSettings.isPregnancyChanceEnabled(this);
            AppSettings.setPregnancyChanceEnabled(this, !hasPregnancy);
            refreshOptions();
        }
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without setting a result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public final void setPageName() {
		pageName = "显示隐藏选项页面";
	}
}
