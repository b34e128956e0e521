/*
 * Extends the base note with extra daily fields (height, ovulation test, type, structured pills,
 * organsm, sex count and sex note) that travel as a separate extra JSON string, read by
 * applyExtraJson and written by toExtraJson with matching keys and defaults. toJson builds a
 * fuller export object that combines the base note fields with these extras. Pill names come from
 * getPillList, which prefers the JSON pill array and falls back to the comma-separated base pill
 * text. The synced flag starts false and is only changed by markSynced, which sets it true.
 */
package com.dralavia.periodcalendar.model_compat;

import com.dralavia.periodcalendar.model.Note;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteCompat extends Note {
    private double height;
    private int type;
    private boolean synced = false;
    private int ovulationTest;
    private String pillJson = "";
    private int organism = 0;
    /**
     * Default of 1 matches the default in applyExtraJson and the baseline toExtraJson compares
     * against.
     */
    private int sexTimes = 1;
    private String sexNote = "";

    /**
     * A null or empty extra leaves every extra field at its initial value.
     */
    public NoteCompat(int _id, long date, boolean intimate, String mood, String symptom, double weight, double temperature, String option, String pill, String extra) {
        super(_id, date, intimate, mood, symptom, weight, temperature, option, pill);
        applyExtraJson(extra);
    }

    public NoteCompat(int _id, long date, boolean intimate, String mood, String symptom, double weight, double temperature, String option, String pill) {
        super(_id, date, intimate, mood, symptom, weight, temperature, option, pill);
    }

    public NoteCompat() {
        super();
    }

    /**
     * A mood string starting with '#' marks condom use: the '#' is stripped from the mood written
     * and condom becomes true, so "#happy" gives mood "happy" with condom true, and "#" alone
     * gives an empty mood. A JSONException is printed and the partly filled object is still
     * returned.
     */
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("date", getDate());
            json.put("height", height);
            json.put("temperature", getTemperature());
            json.put("uid", getUid());
            json.put("weight", getWeight());
            String moods = getMoods();
            if (moods.startsWith("#")) {
                if (moods.length() > 1) {
                    moods = moods.substring(1);
                } else {
                    moods = "";
                }
                json.put("condom", true);
            } else {
                json.put("condom", false);
            }
            json.put("mood", moods);
            json.put("note", getNote());
            json.put("pill", getPill());
            json.put("symptom", getSymptoms());
            json.put("intimate", isIntimate());
            json.put("ovulation_test", ovulationTest);
            json.put("pill_new", pillJson);
            json.put("organsm", organism);
            json.put("sextimes", sexTimes);
            json.put("sexNote", sexNote);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Null, empty and the literal text "null" are ignored, leaving the fields as they are.
     * Otherwise every field is overwritten, and missing keys take zero, empty, or 1 for sextimes,
     * so applying a partial object resets values set earlier. Malformed JSON is printed and
     * nothing is assigned.
     */
    public final void applyExtraJson(String extra) {
        if (extra != null && !extra.equals("") && !extra.equals("null")) {
            try {
                JSONObject json = new JSONObject(extra);
                height = json.optDouble("height", 0.0D);
                ovulationTest = json.optInt("ovulation_test", 0);
                type = json.optInt("type", 0);
                pillJson = json.optString("pill_new", "");
                organism = json.optInt("organsm", 0);
                sexTimes = json.optInt("sextimes", 1);
                sexNote = json.optString("sexNote", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns an empty string when every extra field is at its default (zero height, test, type
     * and organism, empty pill JSON and sex note, sexTimes 1), so notes without extras store
     * nothing. Otherwise height and ovulation test are written only when nonzero, and
     * applyExtraJson reads them back as zero. Example: sexTimes 2 with all else default gives type
     * 0, empty pill_new, organsm 0, sextimes 2 and an empty sexNote.
     */
    public final String toExtraJson() {
        String extra = "";
        if (ovulationTest != 0 || height != 0 || type != 0 || (pillJson != null && !pillJson.equals("")) || organism != 0 || sexTimes != 1 || !sexNote.equals("")) {
            JSONObject json = new JSONObject();
            try {
                if (height != 0) {
                    json.put("height", height);
                }
                if (ovulationTest != 0) {
                    json.put("ovulation_test", ovulationTest);
                }
                json.put("type", type);
                json.put("pill_new", pillJson);
                json.put("organsm", organism);
                json.put("sextimes", sexTimes);
                json.put("sexNote", sexNote);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            extra = json.toString();
        }
        return extra;
    }

    /**
     * Appends a comma after every name, so pills A and B give "A,B," and no pills give an empty
     * string.
     */
    public final String joinPills() {
        StringBuilder pill = new StringBuilder();
        ArrayList<String> pills = getPillList();
        for (int i = 0; i < pills.size(); i++) {
            pill.append(pills.get(i)).append(",");
        }
        return pill.toString();
    }

    /**
     * Null, empty or "[]" pillJson falls back to the base pill text, split on commas with each
     * token trimmed. Bracketed pillJson yields each element's trimmed pill_name, with a missing
     * name added as an empty string. If parsing throws part way, the comma fallback is appended
     * after any names already collected. Non-empty pillJson without surrounding brackets yields an
     * empty list.
     */
    public final ArrayList<String> getPillList() {
        ArrayList<String> pills = new ArrayList<>();
        if (pillJson == null || pillJson.equals("") || pillJson.equals("[]")) {
            StringTokenizer pillTokenizer = new StringTokenizer(getPill(), ",");
            while (pillTokenizer.hasMoreElements()) {
                pills.add(pillTokenizer.nextElement().toString().trim() + "");
            }
        } else if (pillJson.startsWith("[") && pillJson.endsWith("]")) {
            try {
                JSONArray array = new JSONArray(pillJson);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    String name = json.optString("pill_name", "").trim();
                    pills.add(name);
                }
            } catch (Exception e) {
                e.printStackTrace();
                StringTokenizer pillTokenizer = new StringTokenizer(getPill(), ",");
                while (pillTokenizer.hasMoreElements()) {
                    pills.add(pillTokenizer.nextElement().toString().trim() + "");
                }
            }
        }
        return pills;
    }

    public final double getHeight() {
        return height;
    }

    public final void setHeight(double height) {
        this.height = height;
    }

    public final int getOvulationTest() {
        return ovulationTest;
    }

    public final void setOvulationTest(int ovulationTest) {
        this.ovulationTest = ovulationTest;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final boolean isSynced() {
        return synced;
    }

    public final void markSynced() {
        this.synced = true;
    }

    public final String getPillJson() {
        return pillJson;
    }

    public final void setPillJson(String pillJson) {
        this.pillJson = pillJson;
    }

    public final int getOrganism() {
        return organism;
    }

    public final void setOrganism(int organism) {
        this.organism = organism;
    }

    public final int getSexTimes() {
        return sexTimes;
    }

    public final void setSexTimes(int sexTimes) {
        this.sexTimes = sexTimes;
    }
}
