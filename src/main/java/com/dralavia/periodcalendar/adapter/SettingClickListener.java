package com.dralavia.periodcalendar.adapter;

import android.view.View;

import com.dralavia.periodcalendar.model.CalendarSettings;

/**
 * This class is the OnClickListener for the buttons in the
 * SettingListAdapter. Passes the click on to the item's listener.
 * 设置按钮的点击事件监听器。
 * 
 * 
 */
final class SettingClickListener implements View.OnClickListener {

	// Setting item whose listener is notified
	private final CalendarSettings item;
	// Parent adapter
	final SettingListAdapter adapter;
	/**
	 * Row position captured at bind time and handed to the item's listener.
	 */
	private final int position;

	/**
	 * Constructor - generates an instance of the OnClickListener to handle the
	 * click events.
	 * 
	 * @param ad
	 *            Reference to the parent adapter
	 * @param it
	 *            Reference to the item that will react to the click
	 * @param position
	 *            Position of the item in the list
	 */
	SettingClickListener(SettingListAdapter ad, CalendarSettings it, int position) {
		adapter = ad;
		item = it;
		this.position = position;
	};

	@Override
	public final void onClick(View view) {
		// getIntListener must be set on any item in mode 4 that is locked, since it is called
		// without a check.
		item.getIntListener().onIntValue(position);
	}
}
