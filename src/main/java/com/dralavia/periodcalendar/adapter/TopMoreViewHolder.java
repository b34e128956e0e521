/*
 * Holds a row's title, detail, divider and check-mark views in the row's tag so recycled rows skip
 * view lookups.
 */
package com.dralavia.periodcalendar.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TopMoreViewHolder
{
   	TextView title;
	TextView detail;
	ImageView divider;
	ImageView checked;

	final TopMoreListAdapter adapter;

	TopMoreViewHolder(TopMoreListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
