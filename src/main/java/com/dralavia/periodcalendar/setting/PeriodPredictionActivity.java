/*
 * Builds the period-prediction settings list from AppSettings, with one of two layouts chosen by
 * whether the stored prediction mode equals 4. A row click can write a new mode and rebuild the
 * list in place, or open a confirmation dialog whose buttons are handled by separate listener
 * classes that get this activity. It can also open LengthActivity to edit a period or cycle
 * length. The list is rebuilt on each resume, so values changed on other screens show up on
 * return. The irregular-cycle toggle also changes the shared AppSettings.periods list and saves
 * through AppSettings.calendarDao.
 */
package com.dralavia.periodcalendar.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.adapter.SettingListAdapter;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model.CalendarSettings;

import java.util.ArrayList;

public class PeriodPredictionActivity extends BaseSettingActivity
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
		// 初始化控件
		initActionBar();
		setTitleText(getString(R.string.period_prediction));
		// 设置事件
		listView.setOnItemClickListener(this);
	}

	@Override
	public final void setPageName() {
		pageName = "经期预测设置页面";
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshItems();
	}

	/**
	 * Rebuilds every row from the current stored settings, then tells the adapter. It is called
	 * after in-place changes as well as on resume.
	 */
	final void refreshItems() {
		items.clear();
		// In this layout use_average is flagged and use_default is not. The other layout swaps
		// those two flags, so exactly one of the pair is flagged in each case.
		if (AppSettings.getPredictionMode(this) != 4) {
			CalendarSettings settings0 = new CalendarSettings();
			settings0.setMode(5);
			settings0.setOffset(R.string.setting_prediction);
			settings0.setNameText(getString(R.string.setting_prediction));
			items.add(settings0);

			CalendarSettings settings1 = new CalendarSettings();
			settings1.setMode(2);
			settings1.setOffset(R.string.use_average);
			settings1.setNameText(getString(R.string.use_average));
			settings1.setExtraText(getString(R.string.ave_value_prediction_tip));
			settings1.setFlag(true);
			items.add(settings1);

			CalendarSettings settings2 = new CalendarSettings();
			settings2.setMode(2);
			settings2.setOffset(R.string.use_default);
			settings2.setNameText(getString(R.string.use_default));
			settings2.setFlag(false);
			settings2.deactivate();
			items.add(settings2);

			CalendarSettings settings01 = new CalendarSettings();
			settings01.setMode(5);
			settings01.setOffset(R.string.setting_irregular_cycles);
			settings01.setNameText(getString(R.string.setting_irregular_cycles));
			items.add(settings01);

			CalendarSettings settings3 = new CalendarSettings();
			settings3.setMode(1);
			settings3.setOffset(R.string.ignore_irregular_cycle);
			settings3.setNameText(getString(R.string.ignore_irregular_cycle));
			settings3.setExtraText(getString(R.string.ignore_irregular_cycle_tip));
			// The toggle's flag reflects the stored ignore-irregular setting each time the list is
			// rebuilt.
			boolean isChecked = AppSettings.isIgnoreIrregular(this);
			settings3.setFlag(isChecked);
			items.add(settings3);
		} else {
			CalendarSettings settings0 = new CalendarSettings();
			settings0.setMode(5);
			settings0.setOffset(R.string.setting_prediction);
			settings0.setNameText(getString(R.string.setting_prediction));
			items.add(settings0);

			CalendarSettings settings1 = new CalendarSettings();
			settings1.setMode(2);
			settings1.setOffset(R.string.use_average);
			settings1.setNameText(getString(R.string.use_average));
			settings1.setFlag(false);
			items.add(settings1);

			CalendarSettings settings2 = new CalendarSettings();
			settings2.setMode(2);
			settings2.setOffset(R.string.use_default);
			settings2.setNameText(getString(R.string.use_default));
			// This single value feeds both the use_default tip and the default cycle row below, so
			// the two always agree.
			int defaultLength = AppSettings.getCycleLength(this, 28);
			// Picks singular or plural: 28 gives "28" followed by the days string, while 1, 0 or a
			// negative value get the day string.
			if (defaultLength > 1) {
				settings2.setExtraText(String.format(getString(R.string.default_p_prediction_tip), "<font color=\"#FF0000\">"
						+ defaultLength + getString(R.string.days) + "</font>"));
			} else {
				settings2.setExtraText(String.format(getString(R.string.default_p_prediction_tip), "<font color=\"#FF0000\">"
						+ defaultLength + getString(R.string.day) + "</font>"));
			}
			settings2.setFlag(true);
			items.add(settings2);

			CalendarSettings settings3 = new CalendarSettings();
			settings3.setMode(6);
			settings3.setOffset(R.string.default_period_length);
			settings3.setNameText(getString(R.string.default_period_length));
			// The shown period length is the absolute stored value plus one. For example, a stored
			// 4 shows as 5 with the days string, and a stored 0 shows as 1 with the day string.
			int length = Math.abs(AppSettings.getDefaultPeriodLength(this)) + 1;
			if (length > 1) {
				settings3.setDataText(String.valueOf(length) + getString(R.string.days));
			} else {
				settings3.setDataText(String.valueOf(length) + getString(R.string.day));
			}
			items.add(settings3);

			CalendarSettings settings4 = new CalendarSettings();
			settings4.setMode(6);
			settings4.setOffset(R.string.default_cycle_length);
			settings4.setNameText(getString(R.string.default_cycle_length));
			if (defaultLength > 1) {
				settings4.setDataText(String.valueOf(defaultLength) + getString(R.string.days));
			} else {
				settings4.setDataText(String.valueOf(defaultLength) + getString(R.string.day));
			}
			settings4.deactivate();
			items.add(settings4);
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AlertDialog.Builder builder;
		int offset = items.get(position).getOffset();
		// Choosing average writes mode 0 straight away with no dialog. Rebuilding then takes the
		// non-4 layout, so the flags swap.
		if (offset == R.string.use_average) {
			AppSettings.setPredictionMode(this, 0);
			refreshItems();
		} else if (offset == R.string.use_default) {
			// Continue and edit are handled by listener classes built with this activity. Cancel
			// has a null listener, so it only closes the dialog.
			builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.tip));
			int defaultLength = AppSettings.getCycleLength(this, 28);
			if (defaultLength > 1) {
				builder.setMessage(Html.fromHtml(
						String.format(getString(R.string.use_default_tip), "<font color=\"#FF0000\">" + defaultLength + getString(R.string.days) + "</font>")));
			} else {
				builder.setMessage(Html.fromHtml(
						String.format(getString(R.string.use_default_tip), "<font color=\"#FF0000\">" + defaultLength + getString(R.string.day) + "</font>")));
			}
			builder.setPositiveButton(getString(R.string.continue_text),
					new PeriodPredictionResetClickListener(this));
			builder.setNeutralButton(R.string.edit,
					new PeriodPredictionCycleLengthClickListener(this));
			builder.setNegativeButton(getString(R.string.cancel), null);
			builder.create();
			builder.show();
		} else if (offset == R.string.ignore_irregular_cycle) {
			// Turning the setting off needs confirmation through the apply listener. Turning it on
			// (below) happens at once.
			if (AppSettings.isIgnoreIrregular(this)) {
				builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.tip));
				builder.setMessage(getString(R.string.set_average_ignore_notice));
				builder.setPositiveButton(getString(R.string.turn_off),
						new PeriodPredictionApplyClickListener(this));
				builder.setNegativeButton(getString(R.string.cancel), null);
				builder.create();
				builder.show();
			} else {
				// Turning it on stores irregular flag 1 and prediction mode 1, then rebuilds the
				// list.
				AppSettings.setIrregularFlag(this, 1);
				AppSettings.setPredictionMode(this, 1);
				refreshItems();
				// The size check avoids indexing an empty list, and pregnancy entries are skipped.
				// The first period's length is recomputed by dateUtil and saved through
				// calendarDao.
				if (AppSettings.periods.size() > 0 && !AppSettings.periods.get(0).isPregnancy()) {
					AppSettings.periods.get(0).setPeriod_length(AppSettings.dateUtil.getPeriodLength(this,
							AppSettings.periods.get(0)));
					AppSettings.calendarDao.updatePeriod(this, AppSettings.periods.get(0));
				}
			}
		} else if (offset == R.string.default_period_length) {
			Intent intent = new Intent(this, LengthActivity.class);
			// The value passed is the stored length plus one, matching the offset used for
			// display. "model" is 1 here and 0 for the cycle-length launch.
			intent.putExtra("value", AppSettings.getDefaultPeriodLength(this) + 1);
			intent.putExtra("title", this.getString(R.string.set_period_length_tip));
			intent.putExtra("top_title_id", R.string.set_period_length);
			intent.putExtra("model", 1);
			// This is started without a result; the new value appears because onResume rebuilds
			// the rows.
			startActivity(intent);
		} else if (offset == R.string.default_cycle_length) {
			Intent intent = new Intent(this, LengthActivity.class);
			intent.putExtra("value", AppSettings.getCycleLength(this, 28));
			intent.putExtra("title", this.getString(R.string.set_default_cycle_tip));
			intent.putExtra("top_title_id", R.string.set_default_cycle);
			intent.putExtra("model", 0);
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back finishes this screen directly instead of going through the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
