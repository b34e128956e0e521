/*
 * Binds a list of symptoms, each shown with a themed icon, a name and a four-star severity bar.
 * ids gives the row order, and symptoms maps each id to its "img" and "name" resource ids.
 * checkedStars, passed in by the caller, maps a symptom id to a level from 1 to 4. getView redraws
 * the stars from that map on every bind and attaches fresh star and long-press listeners. Names
 * come from renameJson, the in-memory copy of saved renames that the rename listeners update.
 */
package com.dralavia.periodcalendar.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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

public final class SymptomAdapter extends BaseAdapter {
    Context context;
    ArrayList<Integer> ids;
    /**
     * Symptom id to star level 1 to 4; a missing key means no rating. Read here and written by the
     * four star listeners.
     */
    HashMap<Integer, Integer> checkedStars;
    /**
     * JSON text of custom names, loaded once from AppSettings; an empty string means none saved.
     * The rename listeners overwrite it after each change.
     */
    String renameJson;
    private LinkedHashMap<Integer, HashMap<String, Integer>> symptoms;
    /**
     * Symptom id of the row most recently bound by getView.
     */
    private int currentId;

    public SymptomAdapter(
            Context context,
            ArrayList<Integer> ids,
            LinkedHashMap<Integer, HashMap<String, Integer>> symptoms,
            HashMap<Integer, Integer> checkedStars
    ) {
        this.context = context;
        this.ids = ids;
        this.checkedStars = checkedStars;
        this.symptoms = symptoms;
        this.renameJson = AppSettings.getSymptomRenameJson(context);
    }

    @Override
    public final int getCount() {
        return this.ids.size();
    }

    @Override
    public final Object getItem(int index) {
        return this.ids.get(index);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // symptoms must contain every id in ids, because symptom is dereferenced below without a
        // check.
        this.currentId = this.ids.get(position);
        HashMap<String, Integer> symptom = this.symptoms.get(this.currentId);

        Object holder;
        SymptomViewHolder viewHolder;
        // Inflates the themed row layout only when no view is recycled; a recycled view's holder
        // comes from its tag.
        if (convertView == null) {

            convertView = ThemeManager.inflateThemeLayout(this.context, R.layout.note_symptom_list_item);
            viewHolder = new SymptomViewHolder(this);
            viewHolder.icon = ((ImageView) convertView.findViewById(ThemeManager.getThemeResourceId(context, R.id.symptom_img)));
            viewHolder.nameText = ((TextView) convertView.findViewById(ThemeManager.getThemeResourceId(context, R.id.symptom_text)));
            viewHolder.starBar = ((LinearLayout) convertView.findViewById(ThemeManager.getThemeResourceId(context, R.id.star_bar)));
            convertView.setTag(viewHolder);
        } else {
            holder = convertView.getTag();
            viewHolder = (SymptomViewHolder) holder;
        }
        // The star bar's tag carries the symptom id and is used below as the checkedStars key.
        viewHolder.starBar.setTag(currentId);
        CheckBox star1, star2, star3, star4;
        viewHolder.icon.setImageDrawable(ThemeManager.getThemeDrawable(context, symptom.get("img")));
        viewHolder.nameText.setText(getSymptomName(currentId, symptom));
        star1 = ((CheckBox) viewHolder.starBar.findViewById(ThemeManager.getThemeResourceId(context, R.id.star_1)));
        star2 = ((CheckBox) viewHolder.starBar.findViewById(ThemeManager.getThemeResourceId(context, R.id.star_2)));
        star3 = ((CheckBox) viewHolder.starBar.findViewById(ThemeManager.getThemeResourceId(context, R.id.star_3)));
        star4 = ((CheckBox) viewHolder.starBar.findViewById(ThemeManager.getThemeResourceId(context, R.id.star_4)));
        star1.setTag(currentId);
        star2.setTag(currentId);
        star3.setTag(currentId);
        star4.setTag(currentId);
        // A recycled row may still show another symptom's stars, so all four are cleared before
        // this symptom's level is applied.
        star1.setChecked(false);
        star2.setChecked(false);
        star3.setChecked(false);
        star4.setChecked(false);
        // Levels are cumulative: level n checks stars 1 through n, e.g. level 3 checks stars 1, 2
        // and 3; any stored value outside 1 to 4 leaves every star cleared.
        if (this.checkedStars.containsKey(viewHolder.starBar.getTag())) {
            String mlabel = currentId + ":" + this.checkedStars.get(viewHolder.starBar.getTag());
            Log.e("contain", "contain" + mlabel);
            if (this.checkedStars.get(viewHolder.starBar.getTag()) == 1) {
                star1.setChecked(true);
                star2.setChecked(false);
                star3.setChecked(false);
                star4.setChecked(false);
            } else if (this.checkedStars.get(viewHolder.starBar.getTag()) == 2) {
                star1.setChecked(true);
                star2.setChecked(true);
                star3.setChecked(false);
                star4.setChecked(false);
            } else if (this.checkedStars.get(viewHolder.starBar.getTag()) == 3) {
                star1.setChecked(true);
                star2.setChecked(true);
                star3.setChecked(true);
                star4.setChecked(false);
            } else if (this.checkedStars.get(viewHolder.starBar.getTag()) == 4) {
                star1.setChecked(true);
                star2.setChecked(true);
                star3.setChecked(true);
                star4.setChecked(true);
            }
        }
        // Listeners are rebuilt on every bind so they capture this row's position and its current
        // CheckBox instances.
        star1.setOnClickListener(new StarOneClickListener(this, position, star1, star2, star3, star4));
        star2.setOnClickListener(new StarTwoClickListener(this, position, star2, star1, star3, star4));
        star3.setOnClickListener(new StarThreeClickListener(this, position, star3, star1, star2, star4));
        star4.setOnClickListener(new StarFourClickListener(this, position, star4, star1, star2, star3));
        convertView.setOnLongClickListener(new SymptomLongClickListener(this, position, symptom, viewHolder));
        return convertView;
    }

    /**
     * 获取name
     * 如果没有重命名，则按照name获取默认主题文字
     * 如果已经重命名，则获取重命名后的名字
     */
    private String getSymptomName(int id, HashMap<String, Integer> symptom) {
        // Scans symp_rename_list for the first object with key id and returns its string. If none
        // is found, the JSON cannot be parsed or the stored name is empty, it falls back to the
        // resource named by symptom's "name" entry, and it returns an empty string if that also
        // fails.
        String result = "";
        if (!renameJson.equals("")) {
            try {
                JSONObject renameObject = new JSONObject(renameJson);
                JSONArray renameArray = renameObject.getJSONArray("symp_rename_list");
                for (int i = 0; i < renameArray.length(); i++) {
                    JSONObject object = renameArray.getJSONObject(i);
                    if (object.has(id + "")) {
                        result = object.getString(id + "");
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (result.equals("")) {
            try {
                result = context.getString(symptom.get("name"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
