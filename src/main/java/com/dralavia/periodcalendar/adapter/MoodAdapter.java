/*
 * Shows the moods as selectable rows and lets the user give each one a custom name. Rows follow
 * the ids in keys. data maps each id to the resource ids "img" and "name", and selected holds the
 * chosen ids, which MoodClickListener changes. Custom names live in renameData, a JSON string of
 * the form {"mood_rename_list":[{"<id>":"<name>"},...]} loaded from AppSettings. getView reads
 * names from it, and the static save and reset helpers rewrite it and store it again. A long click
 * opens the rename dialog, whose listeners call those helpers and then notifyDataSetChanged.
 */
package com.dralavia.periodcalendar.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.theme.ThemeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MoodAdapter extends BaseAdapter {
    Context context;
    /**
     * Keyed by mood id; each value must hold "img" for the icon and "name" for the default label's
     * string resource.
     */
    private LinkedHashMap<Integer, HashMap<String, Integer>> data;

    /**
     * Sets the row order: position n shows the mood whose id is keys[n].
     */
    private ArrayList<Integer> keys;

    /**
     * The list object the caller passed in, so a selection change made by the click listener is
     * seen by the caller.
     */
    ArrayList<Integer> selected;
    /**
     * In-memory copy of the stored rename JSON, kept in step with AppSettings by saveRenameData
     * and resetRenameData; an empty string skips the lookup.
     */
    String renameData;

    public MoodAdapter(Context paramContext, ArrayList<Integer> array, LinkedHashMap<Integer, HashMap<String, Integer>> pars, ArrayList<Integer> selectedIds) {
        this.context = paramContext;
        this.data = pars;
        this.keys = array;
        this.selected = selectedIds;
        this.renameData = AppSettings.getMoodRenameJson(context);
    }

    @Override
    public final int getCount() {
        return keys.size();
    }

    @Override
    public final Object getItem(int position) {
        return keys.get(position);
    }

    @Override
    public final long getItemId(int paramInt) {
        return paramInt;
    }

    @Override
    public final View getView(int paramInt, View convertView, ViewGroup paramViewGroup) {
        MoodViewHolder viewHolder;
        // The id and its map are read before the recycle check because a reused row may have shown
        // a different mood.
        final int key = keys.get(paramInt);
        final HashMap<String, Integer> moodDataMap = data.get(key);
        if (convertView == null) {
            convertView = ThemeManager.inflateThemeLayout(context,
                    R.layout.note_mood_list_item);
            viewHolder = new MoodViewHolder(this);
            viewHolder.icon = (ImageView) convertView
                    .findViewById(ThemeManager.getThemeResourceId(context,
                            R.id.mood_img));
            viewHolder.name = (TextView) convertView
                    .findViewById(ThemeManager.getThemeResourceId(context,
                            R.id.mood_text));
            viewHolder.layout = (LinearLayout) convertView
                    .findViewById(ThemeManager.getThemeResourceId(context,
                            R.id.mood_layout));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MoodViewHolder) convertView.getTag();
        }
        viewHolder.icon.setImageDrawable(ThemeManager.getThemeDrawable(context, moodDataMap.get("img")));

        String name = "";

        // a user-defined name takes precedence over the default string resource
        if (!renameData.equals("")) {
            try {
                JSONObject object = new JSONObject(renameData);
                JSONArray array = object.getJSONArray("mood_rename_list");
                // The first object holding the id as a string key wins, e.g. id 3 matches
                // {"3":"Calm"} and gives "Calm"; a JSON error is logged and leaves the name empty.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    if (item.has(key + "")) {
                        name = item.getString(key + "");
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // With no custom name the default resource is used; a missing "name" entry or unknown
        // resource is caught and leaves the label blank.
        if (name.equals("")) {
            try {
                name = context.getString(moodDataMap.get("name"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        viewHolder.name.setText(name);
        final LinearLayout layout = viewHolder.layout;
        // The background is set on every bind because a recycled row keeps the selected state of
        // the mood it showed before.
        if (selected.contains(key)) {
            viewHolder.layout.setBackgroundDrawable(ThemeManager.getThemeDrawable(context, R.drawable.bg_mood_on));
        } else {
            viewHolder.layout.setBackgroundDrawable(ThemeManager.getThemeDrawable(context, R.drawable.bg_mood));
        }

        // New listeners are set on every bind so they hold this row's current id, layout and
        // holder.
        convertView.setOnClickListener(new MoodClickListener(this, key, layout));
        convertView.setOnLongClickListener(new MoodLongClickListener(this, key, moodDataMap, viewHolder));


        return convertView;
    }


    /**
     * The edit field starts with the label's current text fully selected. The Save and Reset
     * buttons get listeners bound to this mood, and 100 ms after the dialog is shown the keyboard
     * is toggled open.
     */
    static void showRenameDialog(MoodAdapter paramMoodAdapter, int position, HashMap moodDataMap, TextView moodName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(paramMoodAdapter.context);
        builder.setTitle(paramMoodAdapter.context.getString(R.string.rename));
        final EditText editText = new EditText(paramMoodAdapter.context);
        editText.setLayoutParams(new ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        editText.setBackgroundResource(R.drawable.edit_text);
        String oldName = moodName.getText().toString().trim();
        editText.setText(oldName);
        editText.setSelection(0, oldName.length());
        builder.setView(editText);
        builder.setPositiveButton(paramMoodAdapter.context.getString(R.string.save), new MoodRenameSaveListener(paramMoodAdapter,
                editText, position, moodDataMap, moodName));
        builder.setNegativeButton(paramMoodAdapter.context.getString(R.string.reset), new MoodRenameResetListener(paramMoodAdapter,
                editText, position, moodName, moodDataMap));
        builder.setOnCancelListener(new MoodRenameCancelListener(paramMoodAdapter));
        builder.show();
        new Handler().postDelayed(new MoodShowKeyboardRunnable(paramMoodAdapter), 100L);
    }

    static void saveRenameData(MoodAdapter paramMoodAdapter, int paramInt, String paramString) {
        try {
            JSONObject localJSONObject;
            JSONArray localJSONArray;
            // Any existing entry for the id is emptied and a new {"id":"name"} object is appended;
            // e.g. renaming 3 to "Relaxed" in [{"3":"Calm"},{"5":"Tired"}] gives
            // [{},{"5":"Tired"},{"3":"Relaxed"}].
            if (!paramMoodAdapter.renameData.equals("")) {
                localJSONObject = new JSONObject(paramMoodAdapter.renameData);
                localJSONArray = localJSONObject.getJSONArray("mood_rename_list");
                for (int i = 0; i < localJSONArray.length(); i++) {
                    JSONObject localJSONObject2 = localJSONArray.getJSONObject(i);
                    if (localJSONObject2.has(paramInt + "")) {
                        localJSONObject2.remove(paramInt + "");
                        break;
                    }
                }
            } else {
                localJSONObject = new JSONObject();
                localJSONArray = new JSONArray();
            }
            JSONObject localJSONObject1 = new JSONObject();
            localJSONObject1.put(paramInt + "", paramString);
            localJSONArray.put(localJSONObject1);
            localJSONObject.put("mood_rename_list", localJSONArray);

            // The compact JSON text has "{}," wherever an emptied object comes before another, so
            // the replace drops it and the example becomes [{"5":"Tired"},{"3":"Relaxed"}]. The
            // new entry is appended last, so here the emptied object always has one after it.
            paramMoodAdapter.renameData = localJSONObject.toString().replace("{},", "");
            AppSettings.setMoodRenameJson(paramMoodAdapter.context, paramMoodAdapter.renameData);
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }

    static void resetRenameData(MoodAdapter paramMoodAdapter, int paramInt) {
        if (paramMoodAdapter.renameData.equals("")) {
            return;
        }
        try {
            JSONObject data = new JSONObject(paramMoodAdapter.renameData);
            JSONArray localJSONArray = data.getJSONArray("mood_rename_list");
            for (int i = 0; i < localJSONArray.length(); i++) {
                JSONObject localJSONObject = localJSONArray.getJSONObject(i);
                if (localJSONObject.has(paramInt + "")) {
                    localJSONObject.remove(paramInt + "");
                    break;
                }
            }
            // Nothing is appended here, so an emptied object that was last in the array has no
            // comma after it and stays as {}; the lookup in getView skips it because it holds no
            // key.
            paramMoodAdapter.renameData = data.toString().replace("{},", "");
            AppSettings.setMoodRenameJson(paramMoodAdapter.context, paramMoodAdapter.renameData);
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }
}
