/*
 * Builds the ordered table of symptoms that the view shows, mapping each symptom id to its string
 * and icon resources. A single call to loadSymptoms starts from a fixed table, reads the ids of
 * renamed symptoms from the app settings and puts those first, then appends the other symptoms in
 * the order given by a per-language asset file. If that file cannot be read or is empty, the fixed
 * table's own order is used. The Context passed to the constructor supplies the settings, the
 * assets and the current locale.
 */
package com.dralavia.periodcalendar.view;

import android.content.Context;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.core.AppSettings;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state besides the Context, so each loadSymptoms call rebuilds the whole table from
 * scratch.
 */
public final class SymptomLoader {

	/**
	 * Used for the settings lookup, the exception report, the locale and the asset manager.
	 */
	private Context context;

	public SymptomLoader(Context context) {
		this.context = context;
	}

	/**
	 * The suppression covers the deprecated Configuration.locale field read further down.
	 */
	@SuppressWarnings("deprecation")
	public final LinkedHashMap<Integer, HashMap<String, Integer>> loadSymptoms() {
		// result is the ordered output, while map is the fixed lookup table it is filled from.
		LinkedHashMap<Integer, HashMap<String, Integer>> result = new LinkedHashMap<>();
		LinkedHashMap<Integer, HashMap<String, Integer>> map = new LinkedHashMap<>();
		HashMap<String, Integer> hashmap;

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_abdominal_cramps);
		hashmap.put("img", R.drawable.icon_symp_abdominal_cramps);
		// Keys follow the fixed symptom ids rather than a running index; the set skips 4, 18 and
		// 19, so lookups must go by id and not by position.
		map.put(1, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_acne);
		hashmap.put("img", R.drawable.icon_symp_acne);
		map.put(2, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_anxiety);
		hashmap.put("img", R.drawable.icon_symp_anxiety);
		map.put(3, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_astriction);
		hashmap.put("img", R.drawable.icon_symp_astriction);
		map.put(5, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_backaches);
		hashmap.put("img", R.drawable.icon_symp_backaches);
		map.put(6, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_bloating);
		hashmap.put("img", R.drawable.icon_symp_bloating);
		map.put(7, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_body_aches);
		hashmap.put("img", R.drawable.icon_symp_body_aches);
		map.put(8, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_breast_sensitivity);
		hashmap.put("img", R.drawable.icon_symp_breast_sensitivity);
		map.put(9, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_breast_tenderness);
		hashmap.put("img", R.drawable.icon_symp_breast_tenderness);
		map.put(10, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_cervical_firmness);
		hashmap.put("img", R.drawable.icon_symp_cervical_firmness);
		map.put(11, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_cervical_mucus);
		hashmap.put("img", R.drawable.icon_symp_cervical_mucus);
		map.put(12, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_cervical_opening);
		hashmap.put("img", R.drawable.icon_symp_cervical_opening);
		map.put(13, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_chills);
		hashmap.put("img", R.drawable.icon_symp_chills);
		map.put(14, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_confused);
		hashmap.put("img", R.drawable.icon_symp_confused);
		map.put(15, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_cramps);
		hashmap.put("img", R.drawable.icon_symp_cramps);
		map.put(16, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_cravings);
		hashmap.put("img", R.drawable.icon_symp_cravings);
		map.put(17, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_diarrhea);
		hashmap.put("img", R.drawable.icon_symp_diarrhea);
		map.put(20, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_dizziness);
		hashmap.put("img", R.drawable.icon_symp_dizziness);
		map.put(21, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_dyspepsia);
		hashmap.put("img", R.drawable.icon_symp_dyspepsia);
		map.put(22, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_fatigue);
		hashmap.put("img", R.drawable.icon_symp_fatigue);
		map.put(23, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_flow);
		hashmap.put("img", R.drawable.icon_symp_flow);
		map.put(24, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_gassy);
		hashmap.put("img", R.drawable.icon_symp_gassy);
		map.put(25, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_headaches);
		hashmap.put("img", R.drawable.icon_symp_headaches);
		map.put(26, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_hectic_fever);
		hashmap.put("img", R.drawable.icon_symp_hectic_fever);
		map.put(27, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_hot_flashes);
		hashmap.put("img", R.drawable.icon_symp_hot_flashes);
		map.put(28, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_hungry);
		hashmap.put("img", R.drawable.icon_symp_hungry);
		map.put(29, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_insomnia);
		hashmap.put("img", R.drawable.icon_symp_insomnia);
		map.put(30, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_irritability);
		hashmap.put("img", R.drawable.icon_symp_irritability);
		map.put(31, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_itch);
		hashmap.put("img", R.drawable.icon_symp_itch);
		map.put(32, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_migraine);
		hashmap.put("img", R.drawable.icon_symp_migraine);
		map.put(33, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_moody);
		hashmap.put("img", R.drawable.icon_symp_moody);
		map.put(34, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_muscle_pain);
		hashmap.put("img", R.drawable.icon_symp_muscle_pain);
		map.put(35, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_neckaches);
		hashmap.put("img", R.drawable.icon_symp_neckaches);
		map.put(36, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_night_sweat);
		hashmap.put("img", R.drawable.icon_symp_night_sweat);
		map.put(37, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_pms);
		hashmap.put("img", R.drawable.icon_symp_pms);
		map.put(38, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_queasiness);
		hashmap.put("img", R.drawable.icon_symp_queasiness);
		map.put(39, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_rash);
		hashmap.put("img", R.drawable.icon_symp_rash);
		map.put(40, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_shoulder_ache);
		hashmap.put("img", R.drawable.icon_symp_shoulder_ache);
		map.put(41, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_spotting_bleeding);
		hashmap.put("img", R.drawable.icon_symp_spotting_bleeding);
		map.put(42, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_stress);
		hashmap.put("img", R.drawable.icon_symp_stress);
		map.put(43, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_tension);
		hashmap.put("img", R.drawable.icon_symp_tension);
		map.put(44, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_trouble_concentrating);
		hashmap.put("img", R.drawable.icon_symp_trouble_concentrating);
		map.put(45, hashmap);

		hashmap = new HashMap<>();
		hashmap.put("name", R.string.symp_weight_gain);
		hashmap.put("img", R.drawable.icon_symp_weight_gain);
		map.put(46, hashmap);

		// The settings value is expected to be a JSON object whose "symp_rename_list" array holds
		// objects keyed by symptom id strings; an empty string skips parsing.
		String raname = AppSettings.getSymptomRenameJson(context);
		List<Integer> ranames = new ArrayList<>();
		if (!raname.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(raname);
				JSONArray jsonArray = jsonObject.getJSONArray("symp_rename_list");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					// Only the keys are read, as integer ids; the values they map to are not used
					// here.
					for (Iterator iterator = obj.keys();
					     iterator.hasNext(); ) {
						String id = (String) iterator.next();
						ranames.add(Integer.parseInt(id));
					}
				}
			} catch (Exception e) {
				// Any parse failure is reported and logged, and the ids parsed before the failure
				// are kept, so loading continues with a partial rename list.
				AnalyticsTracker.trackException(context,"MoodView1", e, true);
				e.printStackTrace();
			}
		}

		// Renamed symptoms come first, in reverse order of the saved list
		for (int i = ranames.size() - 1; i >= 0; i--) {
			int id = ranames.get(i);
			// An id that is absent from the fixed table is stored with a null value.
			result.put(id, map.get(id));
		}
		// Per-language display order from the assets
		JSONArray order = null;
		InputStream is = null;
		InputStreamReader isr = null;
		try {
			// The language code picks the asset file; for example, a German locale reads
			// "order/de.order".
			Locale locale = context.getResources().getConfiguration().locale;

			String filename = "order/" + locale.getLanguage().toLowerCase(locale) + ".order";
			is = context.getAssets().open(filename);
			isr = new InputStreamReader(is);
			// The file is read in 1024-char chunks and joined before parsing, so files larger than
			// one buffer are handled.
			char[] inputBuffer = new char[1024];
			int charRead;
			StringBuffer sb = new StringBuffer();
			while ((charRead = isr.read(inputBuffer)) != -1) {
				sb.append(inputBuffer, 0, charRead);
			}
			JSONObject json = new JSONObject(sb.toString());
			// The file must be a JSON object with a "symptom" array of integer ids; a missing file
			// or bad JSON leaves order null and triggers the fallback below.
			order = json.getJSONArray("symptom");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed here whether reading succeeded or not; a close failure is
			// only logged.
			try {
				if (is != null) {
					is.close();
				}
				if (isr != null) {
					isr.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Ids already placed as renamed symptoms are skipped, and put on an existing key does not
		// move it. Continuing the example, an order file [1, 3, 2] after renamed [9, 3] yields 3,
		// 9, 1, 2.
		if (order != null && order.length() > 0) {
			try {
				for (int i = 0; i < order.length(); i++) {
					int id = order.getInt(i);
					if (!ranames.contains(id)) {
						result.put(id, map.get(id));
					}
				}
				// The method returns here only after every entry in the order file is processed.
				// If getInt throws partway through, control reaches the final return with only
				// part of the table, and the fallback branch does not run.
				return result;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// The fallback follows the fixed table's insertion order, 1, 2, 3, 5 and onward, again
			// skipping renamed ids.
			for (Integer id : map.keySet()) {
				if (!ranames.contains(id)) {
					result.put(id, map.get(id));
				}
			}
		}

		return result;
	}


}
