/*
 * Lists two settings rows, the first day of the week and the date format, rebuilt in
 * refreshSettings from the values AppSettings stores. A tap opens a single-choice dialog with the
 * stored choice checked, handled by CalendarModeChooseListener or CalendarOffsetChooseListener.
 * Each row's offset holds the string id of its title, which is how onItemClick tells the rows
 * apart.
 */
package com.dralavia.periodcalendar.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.adapter.SettingListAdapter;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model.CalendarSettings;

import java.util.ArrayList;

/**
 * Calendar settings: the first day of the week (stored 0 Sunday, 1 Monday, 6 Saturday) and the
 * date format (stored 9 for the phone's own format, otherwise the list position less one).
 */
public class CalendarSettingActivity extends BaseSettingActivity
		implements AdapterView.OnItemClickListener {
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
		setTitleText(getString(R.string.calendar_setting));
		listView.setOnItemClickListener(this);
		refreshSettings();
	}

	private String[] weekStartNames() {
		return new String[]{getString(R.string.sunday), getString(R.string.monday),
				getString(R.string.saturday)};
	}

	// Position of the stored first day of the week in weekStartNames
	private int weekStartIndex() {
		// Stored 6 (Saturday) maps to index 2 and stored 1 (Monday) to index 1; 0 and any other
		// value fall back to Sunday at index 0.
		switch (AppSettings.getFirstDayOfWeek(this)) {
			case 1:
				return 1;
			case 6:
				return 2;
			default:
				return 0;
		}
	}

	// Position of the stored date format in the date_format_items list
	private int dateFormatIndex() {
		int format = AppSettings.getDateFormat(this);
		// Stored 9 (the phone's format) takes entry 0; any other value shifts up by one, so stored
		// 2 shows entry 3.
		return format == 9 ? 0 : format + 1;
	}

	final void refreshSettings() {
		// Each call rebuilds both rows from scratch; without clearing, a refresh would append
		// duplicate rows.
		items.clear();
		CalendarSettings weekStart = new CalendarSettings();
		weekStart.setMode(0);
		weekStart.setOffset(R.string.first_day_of_week);
		weekStart.setNameText(getString(R.string.first_day_of_week));
		weekStart.setDataText(weekStartNames()[weekStartIndex()]);
		items.add(weekStart);

		CalendarSettings dateFormat = new CalendarSettings();
		dateFormat.setMode(0);
		dateFormat.setOffset(R.string.date_format);
		dateFormat.setNameText(getString(R.string.date_format));
		dateFormat.setDataText(getResources().getStringArray(R.array.date_format_items)[dateFormatIndex()]);
		items.add(dateFormat);
		// The adapter was built on this same list, so notifying it is enough to redraw the new
		// texts.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Matching on the stored string id instead of the position keeps the dialogs right if the
		// row order changes.
		int offset = items.get(position).getOffset();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (offset == R.string.first_day_of_week) {
			builder.setTitle(getString(R.string.first_day_of_week));
			builder.setSingleChoiceItems(weekStartNames(), weekStartIndex(),
					new CalendarModeChooseListener(this));
			builder.show();
		} else if (offset == R.string.date_format) {
			builder.setTitle(getString(R.string.date_format));
			builder.setSingleChoiceItems(getResources().getStringArray(R.array.date_format_items),
					dateFormatIndex(), new CalendarOffsetChooseListener(this));
			builder.show();
		}
	}

	@Override
	public final void setPageName() {
		pageName = "日历设置页面";
	}
}
