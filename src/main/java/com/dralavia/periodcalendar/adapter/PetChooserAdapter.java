/*
 * Shows pet images, each with one check box, and keeps a single selection in selectedIndex.
 * Tapping an image or ticking its box reads the position from the view tag set in getView. It
 * stores that position both in the field and as "pet_index" in the app preferences, then refreshes
 * all rows so only the selected one shows as checked.
 */
package com.dralavia.periodcalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;

public final class PetChooserAdapter extends BaseAdapter implements
		View.OnClickListener,
		CompoundButton.OnCheckedChangeListener
{
	private LayoutInflater inflater;
	/**
	 * The chosen pet's position, which each row compares with its own position when it binds.
	 */
	public int selectedIndex;
	private int[] petImages;
	private Context context;

	public PetChooserAdapter(Context context,
			int selectedIndex, int[] petImages)
	{
		inflater = LayoutInflater.from(context);
		this.selectedIndex = selectedIndex;
		this.petImages = petImages;
		this.context = context;
	}

	@Override
	public final int getCount()
	{
		return petImages.length;
	}
	@Override
	public final Object getItem(int position)
	{
		return position;
	}
	@Override
	public final long getItemId(int position)
	{
		return position;
	}
	@Override
	public final View getView(int position,
			View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = inflater.inflate(
					R.layout.setting_choose_pet_item, null);
		}
		Button btnPic = (Button) convertView
				.findViewById(R.id.img_pet);
		// Both the button and the check box carry their position as a tag, because this adapter is
		// the single listener for every row.
		btnPic.setTag(position);
		// An image id of 0 means no picture, so the button gets a transparent background instead
		// of a resource.
		if (petImages[position] == 0)
		{
			btnPic.setBackgroundColor(0);
		}
		else
		{
			btnPic.setBackgroundResource(petImages[position]);
		}
		btnPic.setOnClickListener(this);
		CheckBox check = (CheckBox) convertView
				.findViewById(R.id.check_pet);
		check.setTag(position);
		// A recycled check box may still carry the listener from the previous binding, so it is
		// detached here before setChecked and attached again once the state is set.
		check.setOnCheckedChangeListener(null);
		check.setChecked(false);
		if (selectedIndex == position)
		{
			check.setChecked(true);
		}
		else
		{
			check.setChecked(false);
		}
		check.setOnCheckedChangeListener(this);

		return convertView;
	}
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Unticking stores nothing, and the refresh rebinds the current choice as checked, so
		// unticking it is undone.
		if (isChecked)
		{
			selectedIndex = (Integer) buttonView.getTag();
			// commit writes the preference synchronously before the rows refresh.
			AppSettings.getPreferences(context).edit().putInt("pet_index", selectedIndex).commit();
		}
		notifyDataSetChanged();
	}
	@Override
	public final void onClick(View v)
	{
		selectedIndex = (Integer) v.getTag();
		AppSettings.getPreferences(context).edit().putInt("pet_index", selectedIndex).commit();
		notifyDataSetChanged();
	}
}
