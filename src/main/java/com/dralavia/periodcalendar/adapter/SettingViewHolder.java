/*
 * Caches the child views of one inflated settings row so SettingListAdapter.getView can rebind
 * recycled rows without repeated findViewById lookups; the adapter fills every field once and
 * stores the holder in the row view's tag.
 */
package com.dralavia.periodcalendar.adapter;

import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class SettingViewHolder {
	RelativeLayout subTitleLayout;
	TextView subTitle;
	RelativeLayout itemLayout;
	TextView item;
	TextView itemDetailKey;
	TextView itemDetailDescription;
	RelativeLayout itemButtonLayout;
	RadioButton itemRadio;
	CheckBox itemCheckbox;
	ImageButton itemButton;
	ImageView itemDivider;
	TextView itemText;
	ImageView icon;
	final SettingListAdapter adapter;
	SettingViewHolder(SettingListAdapter ad) {
		adapter=ad;
	}
}
