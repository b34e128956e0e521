package com.dralavia.periodcalendar.adapter;

import android.widget.CompoundButton;

import com.dralavia.periodcalendar.model.CalendarSettings;

/**
 * This class is the OnCheckedChangeListener for CheckBoxes in the
 * SettingListAdapter. 设置CheckBox的状态监听器。
 * 
 * 
 */
final class SettingCheckListener implements CompoundButton.OnCheckedChangeListener {

	// Setting item whose listener is notified
	private final CalendarSettings item;
	// Parent adapter
	final SettingListAdapter adapter;
	/**
	 * Position in the adapter when the row was bound; passed back so the item's listener knows
	 * which row changed.
	 */
	private final int position;

	/**
	 * Constructor - generates an instance of the OnCheckedChangeListener to
	 * handle clicks for the parent.
	 * 
	 * @param ad
	 *            Reference to the parent adapter
	 * @param it
	 *            Reference to the item being checked
	 * @param position
	 *            Position of the item in the list
	 */
	SettingCheckListener(SettingListAdapter ad, CalendarSettings it, int position) {
		adapter = ad;
		item = it;
		this.position = position;
	};

	@Override
	public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
		// Fires on programmatic setChecked as well as on taps, including the setChecked call made
		// when a reused row is bound.
		item.getBoolListener().onBoolIntValue(isChecked, position);
	}
}
