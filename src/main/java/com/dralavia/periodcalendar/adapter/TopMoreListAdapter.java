/*
 * Binds a list of CalendarSettings to rows that show a title, an optional detail line, a divider
 * and a check mark. The title's width is chosen once per inflated row from the language of the
 * hosting BaseActivity's locale. Each bind then sets text and visibility from the item's name,
 * data text and mode.
 */
package com.dralavia.periodcalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseActivity;
import com.dralavia.periodcalendar.model.CalendarSettings;

import java.util.ArrayList;

public final class TopMoreListAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<CalendarSettings> items;
	private boolean rtlLayout;

	public TopMoreListAdapter(Context context,
			ArrayList<CalendarSettings> items)
	{
		this.context = context;
		this.items = items;
		// The language codes ar, fa, ur and iw select the right-to-left layout, and iw is the
		// legacy code for Hebrew.
		String language = ((BaseActivity) context).locale
				.getLanguage().toLowerCase();
		if (language.equals("ar") || language.equals("fa")
				|| language.equals("ur") || language.equals("iw"))
		{
			this.rtlLayout = true;
		}
		else
		{
			this.rtlLayout = false;
		}
	}

	@Override
	public final int getCount()
	{
		// The items list must not be null, because its size is read directly.
		return items.size();
	}
	@Override
	public final Object getItem(int position)
	{
		return items.get(position);
	}
	@Override
	public final long getItemId(int position)
	{
		return position;
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		TopMoreViewHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(
					R.layout.top_more_list_item, null);
			holder = new TopMoreViewHolder(this);
			holder.title = (TextView) convertView
					.findViewById(R.id.item_title);
			holder.detail = (TextView) convertView
					.findViewById(R.id.item_detail_key);
			holder.divider = (ImageView) convertView
					.findViewById(R.id.item_devider);
			holder.checked = (ImageView) convertView
					.findViewById(R.id.item_checked);
			// right-to-left languages stretch the title across the row
			if (rtlLayout)
			{
				// Width is set only when a row is inflated, and reused rows keep it because
				// rtlLayout is fixed for the adapter's lifetime.
				holder.title.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			else
			{
				holder.title.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			convertView.setTag(holder);
		}
		else
		{
			holder = (TopMoreViewHolder) convertView
					.getTag();
		}
		CalendarSettings settings = items.get(position);
		holder.title.setText(settings.getNameText());
		// Empty data text hides the detail line, and visibility is set both ways because rows are
		// recycled.
		if (settings.getDataText().equals(""))
		{
			holder.detail.setVisibility(View.GONE);
		}
		else
		{
			holder.detail.setVisibility(View.VISIBLE);
			holder.detail.setText(settings.getDataText());
		}
		// Mode 1 adds the check mark, mode 3 hides both the divider and the check mark, and any
		// other mode, including 0, shows the divider only. Every case sets both views, so a
		// recycled row drops its earlier state.
		switch (settings.getMode())
		{
			case 0 :
				holder.divider.setVisibility(View.VISIBLE);
				holder.checked.setVisibility(View.GONE);
				break;
				case 1 :
					holder.divider.setVisibility(View.VISIBLE);
				holder.checked.setVisibility(View.VISIBLE);
					break;
			case 3 :
				holder.divider.setVisibility(View.GONE);
				holder.checked.setVisibility(View.GONE);
				break;
			default :
				holder.divider.setVisibility(View.VISIBLE);
				holder.checked.setVisibility(View.GONE);
				break;
		}
		return convertView;
	}
}
