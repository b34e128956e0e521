/*
 * Lists symptoms or moods as rows with an icon, a name and a visibility check box, and lets the
 * user hide items and rename them. The constructor reads the stored rename JSON and hidden-id list
 * for the chosen mode once. The helper listeners in this package read and rewrite those
 * package-visible fields, persist them, then call notifyDataSetChanged so getView rebinds. A row's
 * name comes from the rename JSON when it holds an entry for the id, otherwise from the string
 * resource stored under "name" in that id's map.
 */
package com.dralavia.periodcalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CustomSymptomListAdapter extends BaseAdapter
{
	Context context;
	String renameJson;
	/**
	 * Comma-delimited ids of hidden items, tested as "," + id + ","; for example ",3,7," holds 3
	 * and 7.
	 */
	String selectedIds;
	/**
	 * Any value other than 0 takes the mood branch wherever the mode is tested.
	 */
	int mode = 0;// 0=>symp, 1=>mood
	
	private final int initialValue = 0;
	private LinkedHashMap<Integer, HashMap<String, Integer>> symptomMap;
	private ArrayList<Integer> ids;

	public CustomSymptomListAdapter(Context context, LinkedHashMap<Integer, HashMap<String, Integer>> symptomMap,
			ArrayList<Integer> ids, int mode)
	{
		this.context = context;
		this.symptomMap = symptomMap;
		this.ids = ids;
		this.mode = mode;
		if (mode == 0)
		{
			renameJson = AppSettings.getSymptomRenameJson(context);
			selectedIds = AppSettings.getHiddenSymptomIds(context);
		}
		else
		{
			renameJson = AppSettings.getMoodRenameJson(context);
			selectedIds = AppSettings.getHiddenMoodIds(context);
		}
	}

	@Override
	public final int getCount()
	{
		// A null id list gives an empty list rather than an error.
		return ids != null ? ids.size() : 0;
	}

	@Override
	public final Object getItem(int position)
	{
		// Returns the position itself, not the id or its map.
		return position;
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		CustomSymptomViewHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.setting_appearance_symp_item,
					null);
			holder = new CustomSymptomViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.symp_img);
			holder.label = (TextView) convertView.findViewById(R.id.symp_text);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.is_selected);
			convertView.setTag(holder);
		}
		else {
			holder = (CustomSymptomViewHolder) convertView.getTag();
		}

		// Positions at or past the end of the id list get the row view back unbound.
		if (position < ids.size())
		{
			int id = ids.get(position);

			HashMap<String, Integer> map = symptomMap.get(id);
			String text = "";
			
			// Scans the mode's rename array for the first object with a key equal to the id as a
			// string, such as {"5":"Headache"} for id 5. A parse error is reported and the default
			// name is used instead.
			if (!renameJson.equals(""))
			{
				try
				{
					JSONObject json = new JSONObject(renameJson);
					JSONArray array;
					if (mode == 0)
						array = json.getJSONArray("symp_rename_list");
					else
						array = json.getJSONArray("mood_rename_list");
					for (int i = 0; i < array.length(); i++)
					{
						JSONObject obj = array.getJSONObject(i);
						if (obj.has(id + ""))
						{
							text = obj.getString(id +"");
							break;
						}
					}
				}
				catch (JSONException e)
				{
					AnalyticsTracker.trackException(context,
							"CustomizeSympListAdapter", e, true);
					e.printStackTrace();
				}
			}

			// Any failure here, such as a missing "name" entry, leaves the text empty.
			if (text.equals(""))
			{
				try
				{
					text = context.getString(map.get("name"));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			// ids listed in selectedIds are shown unchecked
			boolean checked = false;
			if (selectedIds.contains("," + id + ","))
			{
				checked = false;
			}
			else
			{
				checked = true;
			}
			holder.checkBox.setChecked(checked);
			holder.icon.setImageResource(map.get("img"));
			holder.label.setText(text);

			// Set event
			holder.checkBox.setOnClickListener(new SymptomCheckListener(this, checked, holder, id));

			// Tapping anywhere on the row opens the rename dialog for this id.
			convertView
					.setOnClickListener(new SymptomItemClickListener(this, id, map, holder));
		}

		return convertView;
	}
}
