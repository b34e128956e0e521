/*
 * Builds a display-ordered map from mood id to a small map holding that mood's "name" string
 * resource and "img" drawable resource. loadMoodOrder first fills a fixed table of every known
 * mood. It then reads the saved rename list from AppSettings to pick the ids that go at the front,
 * and reads a per-language order asset to place the rest. The returned LinkedHashMap's iteration
 * order is the order callers get. When the order asset is missing, unreadable or empty, the fixed
 * table's own insertion order is used for the remaining moods.
 */
package com.dralavia.periodcalendar.view;

import android.content.Context;

import com.ovula.traking.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

/**
 * Builds the ordered mood map: moods from the saved rename list come first,
 * then the rest in the order given by the locale's order asset (or the default order).
 */
public final class MoodListLoader {
    /**
     * Used for the settings lookup, the asset manager, the current locale and exception tracking.
     * The loader holds no other state, so loadMoodOrder can be called repeatedly and rebuilds
     * everything each time.
     */
    private Context context;

    /**
     * Stores the context as given; it is not read until loadMoodOrder runs.
     */
    public MoodListLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns a new map on each call, with mood ids as keys in display order. A value is null when
     * an id from the rename list or the order asset has no entry in the fixed table, since
     * originMap.get returns null for unknown keys.
     */
    public final LinkedHashMap<Integer, HashMap<String, Integer>> loadMoodOrder() {
        // Result map; its insertion order is what callers see, and a LinkedHashMap keeps an
        // existing key's position if the key is put again.
        LinkedHashMap<Integer, HashMap<String, Integer>> map = new LinkedHashMap<Integer, HashMap<String, Integer>>();
        // Fixed table of every known mood, ids 1 through 67, each once. Its insertion order, not
        // numeric order, is the fallback display order, so moving a block below changes that
        // fallback.
        LinkedHashMap<Integer, HashMap<String, Integer>> originMap = new LinkedHashMap<Integer, HashMap<String, Integer>>();
        HashMap<String, Integer> valueMap = new HashMap<String, Integer>();
        // Each value map has exactly two keys: "name" holds a string resource id and "img" a
        // drawable resource id, both ints from R.
        valueMap.put("name", R.string.mode_angelic);
        valueMap.put("img", R.drawable.icon_mood_angelic);
        originMap.put(1, valueMap);
        // A fresh HashMap is needed for each mood; reusing the previous one would overwrite its
        // name and img and make several ids share one map.
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_angry);
        valueMap.put("img", R.drawable.icon_mood_angry);
        originMap.put(2, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_shame);
        valueMap.put("img", R.drawable.icon_mood_shame);
        // Id 54 is inserted third, so the default order starts 1, 2, 54, 3 rather than
        // numerically. Ids such as 48, 35, 65, 44, 67, 24 and 66 are likewise placed out of
        // numeric order.
        originMap.put(54, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_anxious);
        valueMap.put("img", R.drawable.icon_mood_anxious);
        originMap.put(3, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_assertive);
        valueMap.put("img", R.drawable.icon_mood_assertive);
        originMap.put(4, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_bashful);
        valueMap.put("img", R.drawable.icon_mood_bashful);
        originMap.put(5, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_blues);
        valueMap.put("img", R.drawable.icon_mood_blues);
        originMap.put(6, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_bored);
        valueMap.put("img", R.drawable.icon_mood_bored);
        originMap.put(7, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_confident);
        valueMap.put("img", R.drawable.icon_mood_confident);
        originMap.put(8, valueMap);

        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_cranky);
        valueMap.put("img", R.drawable.icon_mood_cranky);
        originMap.put(9, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_depressed);
        valueMap.put("img", R.drawable.icon_mood_depressed);
        originMap.put(10, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_disappointed);
        valueMap.put("img", R.drawable.icon_mood_disappointed);
        originMap.put(11, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_distrustful);
        valueMap.put("img", R.drawable.icon_mood_distrustful);
        originMap.put(12, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_dynamic);
        valueMap.put("img", R.drawable.icon_mood_dynamic);
        originMap.put(13, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_embarrassed);
        valueMap.put("img", R.drawable.icon_mood_embarrassed);
        originMap.put(14, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_emotional);
        valueMap.put("img", R.drawable.icon_mood_emotional);
        originMap.put(15, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_evil);
        valueMap.put("img", R.drawable.icon_mood_evil);
        originMap.put(16, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_excited);
        valueMap.put("img", R.drawable.icon_mood_excited);
        originMap.put(17, valueMap);

        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_exhausted);
        valueMap.put("img", R.drawable.icon_mood_exhausted);
        originMap.put(18, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_flirtatious);
        valueMap.put("img", R.drawable.icon_mood_flirtatious);
        originMap.put(19, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_forgetful);
        valueMap.put("img", R.drawable.icon_mood_forgetful);
        originMap.put(20, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_frisky);
        valueMap.put("img", R.drawable.icon_mood_frisky);
        originMap.put(21, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_frustrated);
        valueMap.put("img", R.drawable.icon_mood_frustrated);
        originMap.put(22, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_furious);
        valueMap.put("img", R.drawable.icon_mood_furious);
        originMap.put(23, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_pleased);
        valueMap.put("img", R.drawable.icon_mood_pleased);
        originMap.put(48, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_grumpy);
        valueMap.put("img", R.drawable.icon_mood_grumpy);
        originMap.put(25, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_joy);
        valueMap.put("img", R.drawable.icon_mood_joy);
        originMap.put(35, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_harsh);
        valueMap.put("img", R.drawable.icon_mood_harsh);
        originMap.put(26, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_homy);
        valueMap.put("img", R.drawable.icon_mood_homy);
        originMap.put(27, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_hopeful);
        valueMap.put("img", R.drawable.icon_mood_hopeful);
        originMap.put(28, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_horny);
        valueMap.put("img", R.drawable.icon_mood_horny);
        originMap.put(65, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_ill);
        valueMap.put("img", R.drawable.icon_mood_ill);
        originMap.put(29, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_not_patient);
        valueMap.put("img", R.drawable.icon_mood_not_patient);
        originMap.put(44, valueMap);

        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_in_love);
        valueMap.put("img", R.drawable.icon_mood_in_love);
        originMap.put(30, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_indifferent);
        valueMap.put("img", R.drawable.icon_mood_indifferent);
        originMap.put(31, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_industrious);
        valueMap.put("img", R.drawable.icon_mood_industrious);
        originMap.put(32, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_inspired);
        valueMap.put("img", R.drawable.icon_mood_inspired);
        originMap.put(33, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_jealous);
        valueMap.put("img", R.drawable.icon_mood_jealous);
        originMap.put(34, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_jubilation);
        valueMap.put("img", R.drawable.icon_mood_jubilation);
        originMap.put(36, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_lonely);
        valueMap.put("img", R.drawable.icon_mood_lonely);
        originMap.put(37, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_mischievious);
        valueMap.put("img", R.drawable.icon_mood_mischievious);
        originMap.put(38, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_misery);
        valueMap.put("img", R.drawable.icon_mood_misery);
        originMap.put(39, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_morose);
        valueMap.put("img", R.drawable.icon_mood_morose);
        originMap.put(40, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_nesting);
        valueMap.put("img", R.drawable.icon_mood_nesting);
        originMap.put(41, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_neutral);
        valueMap.put("img", R.drawable.icon_mood_neutral);
        originMap.put(42, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_normal);
        valueMap.put("img", R.drawable.icon_mood_normal);
        originMap.put(43, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_panic);
        valueMap.put("img", R.drawable.icon_mood_panic);
        originMap.put(45, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_peace);
        valueMap.put("img", R.drawable.icon_mood_peace);
        originMap.put(46, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_playful);
        valueMap.put("img", R.drawable.icon_mood_playful);
        originMap.put(47, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_proud);
        valueMap.put("img", R.drawable.icon_mood_proud);
        originMap.put(49, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_pure);
        valueMap.put("img", R.drawable.icon_mood_pure);
        originMap.put(50, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_relaxed);
        valueMap.put("img", R.drawable.icon_mood_relaxed);
        originMap.put(67, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_grieved);
        valueMap.put("img", R.drawable.icon_mood_grieved);
        originMap.put(24, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_satisfied);
        valueMap.put("img", R.drawable.icon_mood_satisfied);
        originMap.put(51, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_secretive);
        valueMap.put("img", R.drawable.icon_mood_secretive);
        originMap.put(52, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_sexy);
        valueMap.put("img", R.drawable.icon_mood_sexy);
        originMap.put(53, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_silly);
        valueMap.put("img", R.drawable.icon_mood_silly);
        originMap.put(55, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_sleepy);
        valueMap.put("img", R.drawable.icon_mood_sleepy);
        originMap.put(66, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_smug);
        valueMap.put("img", R.drawable.icon_mood_smug);
        originMap.put(56, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_stressed);
        valueMap.put("img", R.drawable.icon_mood_stressed);
        originMap.put(57, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_stunned);
        valueMap.put("img", R.drawable.icon_mood_stunned);
        originMap.put(58, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_surprised);
        valueMap.put("img", R.drawable.icon_mood_surprised);
        originMap.put(59, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_tense);
        valueMap.put("img", R.drawable.icon_mood_tense);
        originMap.put(60, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_torment);
        valueMap.put("img", R.drawable.icon_mood_torment);
        originMap.put(61, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_unsafe);
        valueMap.put("img", R.drawable.icon_mood_unsafe);
        originMap.put(62, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_weird);
        valueMap.put("img", R.drawable.icon_mood_weird);
        originMap.put(63, valueMap);
        valueMap = new HashMap<String, Integer>();
        valueMap.put("name", R.string.mode_worry);
        valueMap.put("img", R.drawable.icon_mood_worry);
        originMap.put(64, valueMap);


        // An empty string means no rename list is saved. In that case hiddenList stays empty and
        // every mood is placed by the order step below.
        String hiddenJson = AppSettings.getMoodRenameJson(context);
        ArrayList<Integer> hiddenList = new ArrayList<Integer>();
        if (!hiddenJson.equals("")) {
            try {
                JSONObject ob = new JSONObject(hiddenJson);
                // Expected shape: an object whose "mood_rename_list" array holds objects. Only
                // their keys are read, each parsed as a mood id, and the values are ignored here.
                JSONArray list = ob.getJSONArray("mood_rename_list");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    Iterator<String> it = item.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        // A key that is not an integer throws NumberFormatException, which the
                        // catch below handles. Ids added before the failure stay in hiddenList, so
                        // a partly broken list still moves those moods to the front.
                        hiddenList.add(Integer.parseInt(key));
                    }
                }
            } catch (Exception e) {
                // Parse failures are reported to analytics and logged, then loading continues with
                // whatever ids were gathered.
                AnalyticsTracker.trackException(context, "MoodView1", e, true);
                e.printStackTrace();
            }
        }
        // Walks the list backwards, so the last saved entry comes first: for hiddenList [5, 12,
        // 30] the map starts 30, 12, 5. A duplicate id keeps the position of its first put, which
        // in this reverse walk is its last occurrence in the list.
        for (int j = hiddenList.size() - 1; j >= 0; j--) {
            map.put(hiddenList.get(j), originMap.get(hiddenList.get(j)));
        }

        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        // Read buffer of 1024 chars; readChars says how many of them the latest read filled.
        char[] buffer = new char[1024];
        int readChars;
        JSONArray sortedList = null;
        try {
            // Only the language part of the locale picks the asset, so every region shares one
            // file; for a French locale the path is order/fr.order.
            Locale locale = context.getResources().getConfiguration().locale;
            // A missing asset throws an IOException that is caught below, leaving sortedList null
            // so the fallback order is used.
            inputStream = context.getAssets()
                    .open("order/" + locale.getLanguage().toLowerCase(locale) + ".order");
            inputStreamReader = new InputStreamReader(inputStream);
            StringBuffer stringBuffer = new StringBuffer();
            while ((readChars = inputStreamReader.read(buffer)) != -1) {
                // Appends only the chars read this round, since the tail of the buffer may still
                // hold data from an earlier read.
                stringBuffer.append(buffer, 0, readChars);
            }
            JSONObject jsonObject = new JSONObject(stringBuffer.toString());
            // The asset must be a JSON object whose "mood" array lists mood ids as ints in display
            // order; any parse error also leaves sortedList null.
            sortedList = jsonObject.getJSONArray("mood");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether reading succeeded or not, so the asset stream is released even when the
            // JSON is bad.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A null or empty order array both fall through to the fixed table's order.
        if (sortedList != null && sortedList.length() > 0) {
            try {
                for (int i = 0; i < sortedList.length(); i++) {
                    int id = sortedList.getInt(i);
                    // Ids from the rename list are skipped because they already sit at the front.
                    // On this path, moods that are in the fixed table but absent from the order
                    // array are left out of the result entirely.
                    if (!hiddenList.contains(id)) {
                        map.put(id, originMap.get(id));
                    }
                }
            } catch (JSONException e) {
                // If an entry is not an int, the ids placed before it stay in the map and the rest
                // of the order array is dropped; this path does not fall back to the fixed table.
                e.printStackTrace();
            }
        } else {
            // Fallback: places every mood not already placed, in originMap's insertion order. With
            // no rename list and no order asset, the result mirrors originMap.
            for (int id : originMap.keySet()) {
                if (!hiddenList.contains(id)) {
                    map.put(id, originMap.get(id));
                }
            }
        }

        // Example: rename list [5] and order array [3, 5, 1] give keys 5, 3, 1, since 5 is placed
        // first and then skipped in the order pass.
        return map;
    }
}
