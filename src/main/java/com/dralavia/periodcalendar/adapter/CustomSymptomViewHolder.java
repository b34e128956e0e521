/*
 * Caches a row's icon, label and check box in the row view's tag so recycled rows skip repeated
 * view lookups.
 */
package com.dralavia.periodcalendar.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class CustomSymptomViewHolder
{
	ImageView icon;
	TextView label;
	CheckBox checkBox;

	final CustomSymptomListAdapter outer;
	CustomSymptomViewHolder(CustomSymptomListAdapter outer)
	{
		this.outer = outer;
	}
}
