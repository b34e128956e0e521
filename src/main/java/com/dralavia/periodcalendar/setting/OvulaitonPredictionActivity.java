/*
 * Rebuilds its one-row list in onResume from the stored ovulation choice, so a value changed in a
 * dialog or on another screen shows on return. A tap on that row either explains that ovulation is
 * hidden and offers the show/hide options, or opens a single-choice dialog over the same string
 * array. dialogShowing is set before that dialog opens; nothing in this class clears it, and both
 * the choice and cancel listeners receive the activity.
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
 * Chooses how the ovulation day is predicted; same list structure as PeriodPredictionActivity.
 * While ovulation is hidden, a tap offers the show/hide options instead.
 */
public class OvulaitonPredictionActivity extends BaseSettingActivity
		implements AdapterView.OnItemClickListener {
	private ListView listView;
	private ArrayList<CalendarSettings> items;
	private SettingListAdapter adapter;
	// Keeps a second tap from opening the choice dialog twice.
	boolean dialogShowing = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		listView = (ListView) findViewById(R.id.setting_list);
		items = new ArrayList<CalendarSettings>();
		adapter = new SettingListAdapter(this, items);
		listView.setAdapter(adapter);
		initActionBar();
		setTitleText(getString(R.string.ovulation_prediction));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshOvulation();
	}

	final void refreshOvulation() {
		// Clearing first keeps repeated onResume calls from stacking duplicate rows.
		items.clear();
		String[] choices = getResources().getStringArray(R.array.ovulation_choices);
		CalendarSettings ovulation = new CalendarSettings();
		ovulation.setMode(0);
		ovulation.setOffset(R.string.ovulation_day);
		ovulation.setNameText(getString(R.string.ovulation_day));
		// The stored choice indexes the ovulation_choices array, so it must lie within that
		// array's length, e.g. 0 to 2 for three entries.
		ovulation.setDataText(choices[AppSettings.getOvulationChoice(this)]);
		items.add(ovulation);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are matched by their offset, the label's resource id; other rows, and taps while a
		// choice dialog is open, do nothing.
		if (items.get(position).getOffset() != R.string.ovulation_day || dialogShowing) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The hidden case returns before dialogShowing is set, so later taps can open this tip
		// again.
		if (!AppSettings.isOvulationEnabled(this)) {
			builder.setTitle(getString(R.string.tip));
			builder.setMessage(getString(R.string.ovulation_hidden_tip));
			builder.setPositiveButton(getString(R.string.set_show_options),
					new OvulationShowHideOptionClickListener(this));
			builder.setNegativeButton(getString(R.string.cancel), new OvulationNoopClickListener(this));
			builder.show();
			return;
		}
		dialogShowing = true;
		builder.setTitle(getString(R.string.ovulation_prediction));
		builder.setSingleChoiceItems(getResources().getStringArray(R.array.ovulation_choices),
				AppSettings.getOvulationChoice(this), new OvulationChoiceClickListener(this));
		builder.setOnCancelListener(new OvulationCancelListener(this));
		builder.show();
	}

	@Override
	public final void setPageName() {
		pageName = "排卵日预测设置页面";
	}
}
