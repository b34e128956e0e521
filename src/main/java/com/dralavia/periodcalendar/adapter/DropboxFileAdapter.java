/*
 * Shows a list of Dropbox file entries, one row per entry. Each row has the Dropbox icon, the
 * entry's modified time formatted for the given locale and the entry's size text. Rows are
 * inflated once and reused, but their child views are looked up again on each bind.
 */
package com.dralavia.periodcalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dropbox.client2.DropboxAPI.Entry;
import com.dropbox.client2.RESTUtility;
import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class DropboxFileAdapter extends BaseAdapter
{
	private Context context;
	private List<Entry> items;
	private Locale locale;

	public DropboxFileAdapter(Context context,
			List<Entry> items, Locale locale)
	{
		this.context = context;
		this.items = items;
		this.locale = locale;
	}

	@Override
	public final int getCount()
	{
		return items != null ? items.size() : 0;
	}
	@Override
	public final Object getItem(int position)
	{
		// A null list yields 0 instead of an entry.
		return items != null ? items.get(position) : 0;
	}
	@Override
	public final long getItemId(int position)
	{
		return position;
	}
	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent)
	{
		if (convertView == null)
		{
			LayoutInflater mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.dropbox_list_item,
					null);
		}
		ImageView icon = (ImageView) convertView
				.findViewById(R.id.icon);
		icon.setImageResource(R.drawable.icon_dropbox);
		TextView name = (TextView) convertView
				.findViewById(R.id.file_name);
		// The entry's modified string is parsed by the Dropbox client's RESTUtility, and its
		// millisecond time is then formatted through DateUtil.
		Date date = RESTUtility.parseDate(items.get(position).modified);
		name.setText(DateUtil.formatDate(context, date.getTime(), locale));
		TextView size = (TextView) convertView
				.findViewById(R.id.file_size);
		size.setText(items.get(position).size);
		// A non-clickable row lets the enclosing list handle the item click instead of the row
		// consuming it.
		convertView.setClickable(false);
		return convertView;
	}
}
