/*
 * Handles the Reset button of the rename dialog. It hides the keyboard, clears the activity's
 * dialogShowing flag, removes the item's custom name from the mode's rename list and stores the
 * rewritten JSON through AppSettings. It then puts the default resource name back on the row
 * label. Both the adapter's in-memory renameJson and the saved setting are updated, so later
 * getView calls see the change without reloading.
 */
package com.dralavia.periodcalendar.adapter;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dralavia.periodcalendar.BaseActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CustomSymptomRenameResetListener implements DialogInterface.OnClickListener
{

	final CustomSymptomListAdapter outer;
	private final EditText mEdit;
	private final int id;
	private final TextView label;
	private final HashMap map;

	CustomSymptomRenameResetListener(CustomSymptomListAdapter outer, EditText mEdit, int id,
			TextView label, HashMap map)
	{
		this.outer = outer;
		this.mEdit = mEdit;
		this.id = id;
		this.label = label;
		this.map = map;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		InputMethodManager imm = (InputMethodManager) outer.context
				.getSystemService("input_method");
		imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
		((BaseActivity) outer.context).dialogShowing = false;
		dialog.dismiss();
		// With no stored renames there is nothing to remove, and only the label is reset.
		if (!outer.renameJson.equals(""))
		{
			try
			{
				JSONObject json = new JSONObject(outer.renameJson);
				JSONArray array;
				if (outer.mode == 0)
					array = json.getJSONArray("symp_rename_list");
				else
					array = json.getJSONArray("mood_rename_list");
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject obj = array.getJSONObject(i);
					if (obj.has(id + ""))
					{
						obj.remove(id + "");
						break;
					}
				}
				// Removing the key leaves an empty object in the array, and replacing "{}," drops
				// it when another element follows; for example [{},{"6":"X"}] becomes [{"6":"X"}].
				outer.renameJson = json.toString().replace("{},", "");
				if (outer.mode == 0)
					AppSettings.setSymptomRenameJson(outer.context,
							outer.renameJson);
				else
					AppSettings.setMoodRenameJson(outer.context,
							outer.renameJson);
			}
			catch (JSONException e)
			{
				AnalyticsTracker.trackException(outer.context,
						"CustomizeSympListAdapter3", e, true);
				e.printStackTrace();
			}
		}
		// This runs after the catch, so the label reverts even when the JSON step failed.
		label.setText(outer.context.getString((Integer) map.get("name")));
		outer.notifyDataSetChanged();
	}
}
