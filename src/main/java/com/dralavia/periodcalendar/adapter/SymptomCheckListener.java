/*
 * Toggles whether one item is hidden when its check box is clicked. It flips relative to the state
 * captured at bind time and adds or removes the id in the adapter's comma-delimited hidden list.
 * It then persists the list for the current mode and refreshes the rows.
 */
package com.dralavia.periodcalendar.adapter;

import android.view.View;

import com.dralavia.periodcalendar.core.AppSettings;

final class SymptomCheckListener implements View.OnClickListener
{
	final CustomSymptomListAdapter outer;
	private final boolean checked;
	private final CustomSymptomViewHolder holder;
	private final int id;

	SymptomCheckListener(CustomSymptomListAdapter outer, boolean checked,
			CustomSymptomViewHolder holder, int id)
	{
		this.outer = outer;
		this.checked = checked;
		this.holder = holder;
		this.id = id;
	}

	@Override
	public final void onClick(View v)
	{
		if (checked)
		{
			holder.checkBox.setChecked(false);
			if (!outer.selectedIds.contains("," + id + ","))
			{
				// Appending id + "," relies on the list ending with a comma; for example ",3,"
				// with id 5 becomes ",3,5,".
				outer.selectedIds = outer.selectedIds + id + ",";
				if (outer.mode == 0)
					AppSettings.setHiddenSymptomIds(outer.context, outer.selectedIds);
				else
					AppSettings.setHiddenMoodIds(outer.context, outer.selectedIds);
			}
		}
		else
		{
			holder.checkBox.setChecked(true);
			if (outer.selectedIds.contains("," + id + ","))
			{
				// Replacing ",5," with "," keeps the neighbours delimited, so ",3,5,7," becomes
				// ",3,7,".
				outer.selectedIds = outer.selectedIds.replace("," + id + ",", ",");
				if (outer.mode == 0)
					AppSettings.setHiddenSymptomIds(outer.context, outer.selectedIds);
				else
					AppSettings.setHiddenMoodIds(outer.context, outer.selectedIds);
			}
		}
		outer.notifyDataSetChanged();
	}
}
