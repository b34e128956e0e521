/*
 * Handles the Save button of the rename dialog. A blank entry reopens the same dialog, prefilled
 * with the row's current label, and leaves the dialogShowing flag set. Any other entry clears the
 * flag. Unless that entry equals the item's default resource name, it replaces the item's entry in
 * the mode's rename list, persists the JSON and updates the label. It rewrites the adapter's
 * shared renameJson so the next getView picks up the new name.
 */
package com.dralavia.periodcalendar.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CustomSymptomRenameSaveListener implements DialogInterface.OnClickListener
{
	final CustomSymptomListAdapter outer;
	private final EditText mEdit;
	private final int id;
	private final HashMap map;
	private final TextView label;

	CustomSymptomRenameSaveListener(CustomSymptomListAdapter outer, EditText mEdit, int id, HashMap map,
			TextView label)
	{
		this.outer = outer;
		this.mEdit = mEdit;
		this.id = id;
		this.map = map;
		this.label = label;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		InputMethodManager imm = (InputMethodManager) outer.context
				.getSystemService("input_method");
		imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
		dialog.dismiss();
		String name = mEdit.getText().toString().trim();
		// The text is trimmed first, so whitespace alone counts as blank.
		if (name.equals(""))
		{
			// empty name: show the rename dialog again
			AlertDialog.Builder builder2 = new AlertDialog.Builder(outer.context);
			builder2.setTitle(outer.context.getString(R.string.rename));
			final EditText mEdit2 = new EditText(outer.context);
			mEdit2.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mEdit2.setBackgroundResource(R.drawable.edit_text);
			String n = label.getText().toString().trim();
			mEdit2.setText(n);
			mEdit2.setSelection(0, n.length());
			builder2.setView(mEdit2);
			// The reopened dialog gets fresh listeners bound to the new EditText, so its own Save
			// and Reset read the right field.
			builder2.setPositiveButton(outer.context.getString(R.string.save),
					new CustomSymptomRenameSaveListener(outer, mEdit2, id, map, label));
			builder2.setNegativeButton(outer.context.getString(R.string.reset),
					new CustomSymptomRenameResetListener(outer, mEdit2, id, label, map));
			builder2.setOnCancelListener(new CustomSymptomRenameCancelListener(outer));
			builder2.show();
			new Handler().postDelayed(new ShowKeyboardTask(outer), 100);
		}
		else
		{
			((BaseActivity) outer.context).dialogShowing = false;
			// A name equal to the default string is not stored, and both the stored JSON and the
			// label stay as they are.
			if (!name.equals(outer.context.getString((Integer) map.get("name"))))
			{
				// rename

				try
				{
					JSONObject json;
					JSONArray array;
					// The id's previous entry is removed first because getView takes the first
					// match, and the new entry is appended at the end.
					if (!outer.renameJson.equals(""))
					{
						json = new JSONObject(outer.renameJson);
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
					}
					else
					{
						// On the first rename of any item, a fresh object and array are built.
						json = new JSONObject();
						array = new JSONArray();
					}
					JSONObject n = new JSONObject();
					n.put(id + "", name);
					array.put(n);
					if (outer.mode == 0)
					{
						json.put("symp_rename_list", array);
						// Example: renaming 4 in [{"4":"Old"},{"6":"X"}] gives
						// [{},{"6":"X"},{"4":"New"}] before the replace and
						// [{"6":"X"},{"4":"New"}] after it.
						outer.renameJson = json.toString().replace("{},", "");
						AppSettings.setSymptomRenameJson(
								outer.context, outer.renameJson);
					}
					else
					{
						json.put("mood_rename_list", array);
						outer.renameJson = json.toString().replace("{},", "");
						AppSettings.setMoodRenameJson(
								outer.context, outer.renameJson);
					}
				}
				catch (JSONException e)
				
				{
					AnalyticsTracker.trackException(outer.context,
							"CustomizeSympListAdapter2", e, true);
					e.printStackTrace();
				}
				// The label update and refresh come after the catch, so they run even when the
				// JSON step failed.
				label.setText(name);
				outer.notifyDataSetChanged();
			}
		}
	}
}
