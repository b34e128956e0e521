/*
 * Feeds an Android list with one row per NoteCompat, turning each note's stored strings into
 * themed, dated timeline cells. The constructor inserts a note dated now at index 0 of the
 * caller's list, so position 0 always renders the add-a-note row and later positions render stored
 * notes. While loadingFooter is set, the last position becomes a progress spinner instead. getView
 * inflates or reuses a cell through a view holder, colours the date strip from the note type, then
 * builds the note, ovulation, pill, mood and symptom sections. Each section's text passes through
 * setHighlightedText, which marks the first case-insensitive match of the search keyword in red
 * and trims the text around it.
 */
package com.dralavia.periodcalendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model_compat.NoteCompat;
import com.dralavia.periodcalendar.pill.Pill;
import com.dralavia.periodcalendar.pill.PillReminderText;
import com.dralavia.periodcalendar.theme.ThemeManager;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the caller's notes list by reference, so getCount and getItem read whatever that list
 * holds when they are called; the adapter itself only ever inserts the today row.
 */
public final class TimelineAdapter extends BaseAdapter {
    /**
     * Upper bound, in characters, on before plus keyword plus after in a highlighted result; any
     * longer tail is cut and gets a trailing "...".
     */
    private final int maxTextLength = 10000;
    /**
     * How many characters before the first keyword match are kept; anything earlier is replaced by
     * a leading "...".
     */
    private final int snippetLength = 20;
    private Context context;
    private ArrayList<NoteCompat> notes;
    /**
     * When true, the row at the last position shows only the progress bar instead of that
     * position's note.
     */
    private boolean loadingFooter;
    /**
     * Search text to highlight; it must not be null, and an empty string turns highlighting off.
     */
    private String keyword;
    /**
     * Maps a mood id to a map whose "name" entry is a string resource id; every mood id stored in
     * a note needs an entry, because the lookup result is used without a null check.
     */
    private LinkedHashMap<Integer, HashMap<String, Integer>> moodNames;
    /**
     * Maps a symptom id to a map whose "name" entry is a string resource id; every symptom id in a
     * note with degree 1 to 4 needs an entry, for the same reason as moodNames.
     */
    private LinkedHashMap<Integer, HashMap<String, Integer>> symptomNames;
    /**
     * Passed to PillReminderText when building the reminder line; the date labels use the resource
     * configuration locale instead.
     */
    private Locale locale;
    /**
     * Stays null until the first getView that binds a note, then is reused for the life of the
     * adapter, so pill changes made later are not seen by this instance.
     */
    private ArrayList<Pill> pills;

    public boolean getLoadingFooter() {
        return loadingFooter;
    }

    /**
     * Changes only what getView draws for the last position on its next call; nothing is redrawn
     * here.
     */
    public void setLoadingFooter(boolean loadingFooter) {
        this.loadingFooter = loadingFooter;
    }

    /**
     * Keeps the given references rather than copies, decides the footer flag from the stored
     * notes, and then adds the today row to that same list.
     */
    public TimelineAdapter(Context context, ArrayList<NoteCompat> notes, String keyword, LinkedHashMap<Integer, HashMap<String, Integer>> moodNames, LinkedHashMap<Integer, HashMap<String, Integer>> symptomNames, Locale locale) {
        super();
        this.context = context;
        this.notes = notes;
        this.keyword = keyword;
        this.moodNames = moodNames;
        this.symptomNames = symptomNames;
        this.locale = locale;
        // Checked before the today row is added, so it tests the stored notes alone: 26 notes give
        // true, 27 give false, and an empty list (0) also gives true.
        if (getCount() % 13 == 0) {
            loadingFooter = true;
        } else {
            loadingFooter = false;
        }
        // today's row at the top, shown with the add button
        NoteCompat note = new NoteCompat();
        note.setDate(System.currentTimeMillis());
        // Inserts into the caller's own list, so that list grows by one and every position from
        // here on counts this row.
        notes.add(0, note);
    }

    /**
     * Caches a cell's child views so recycled cells skip the lookups; each content section is a
     * key label, a line image and a text that getView shows or hides together.
     */
    private class ListItemHolder {
        LinearLayout rowLayout;
        View divider;
        TextView titleText, subtitleText, detailText;
        View separator;

        // intimate
        ImageView iconImage;

        // start
        TextView labelText;

        // note
        TextView valueText;
        ImageView badgeImage;
        TextView captionText;

        // ovulation test
        TextView hintText;
        ImageView thumbImage;
        TextView summaryText;

        // pill
        TextView footerText;
        ImageView stripImage;
        TextView nameText;

        // mood
        TextView codeText;
        ImageView markImage;
        TextView noteText;

        // symptom
        TextView extraText;
        ImageView flagImage;
        TextView statusText;

        // add a new note
        RelativeLayout contentLayout;

        /**
         * Visible only on the loading footer row.
         */
        ProgressBar progressBar;
    }

    /**
     * Day of month comes from a "dd" pattern in the default locale, while weekday and month-year
     * come from AppSettings.dateUtil with the resource configuration locale; a date on the 5th
     * shows "05".
     */
    private void bindDates(ListItemHolder holder, long date) {
        SimpleDateFormat dateformat1 = new SimpleDateFormat("dd");
        Date dt = new Date();
        dt.setTime(date);
        holder.titleText.setText(dateformat1.format(dt));

        holder.subtitleText.setText(AppSettings.dateUtil.formatWeekday(context, date, context.getResources().getConfiguration().locale));
        holder.detailText.setText(AppSettings.dateUtil.formatMonthYear(context, date, context.getResources().getConfiguration().locale));
    }

    @Override
    public int getCount() {
        return this.notes.size();
    }

    @Override
    public Object getItem(int position) {
        return this.notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes, including after
        // the constructor's insert.
        return position;
    }

    /**
     * Chooses one of three row kinds by position (add row, loading footer, note row) and sets
     * every view group's visibility for that kind before filling in text.
     */
    @Override
    public View getView(int position, View cellView, ViewGroup parent) {
        ListItemHolder holder;
        // A new cell resolves each child id through ThemeManager so a themed layout can supply its
        // own ids, then stores the holder as the tag for later reuse.
        if (null == cellView) {
            cellView = ThemeManager.inflateThemeLayout(context, R.layout.timeline_item);
            holder = new ListItemHolder();
            holder.rowLayout = (LinearLayout) cellView.findViewById(ThemeManager.getThemeResourceId(context, R.id.timeline_item_content_layout));

            holder.divider = cellView.findViewById(ThemeManager.getThemeResourceId(context, R.id.timeline_item_time_layout));

            holder.titleText = (TextView) cellView.findViewById(ThemeManager.getThemeResourceId(context, R.id.timeline_item_time_day));
            holder.subtitleText = (TextView) cellView.findViewById(ThemeManager.getThemeResourceId(context, R.id.timeline_item_time_week));
            holder.detailText = (TextView) cellView.findViewById(ThemeManager.getThemeResourceId(context, R.id.timeline_item_time_year));

            holder.separator = cellView.findViewById(ThemeManager.getThemeResourceId(context, R.id.timeline_item_content));

            holder.iconImage = (ImageView) cellView.findViewById(ThemeManager.getThemeResourceId(context, R.id.timeline_item_content_intimate));

            holder.labelText = (TextView) cellView.findViewById(ThemeManager.getThemeResourceId(context, R.id.timeline_item_content_period_start));

            holder.valueText = (TextView) cellView.findViewById(ThemeManager.getThemeResourceId(context, R.id.timeline_item_content_note_key));
            holder.badgeImage = (ImageView) cellView.findViewById(ThemeManager.getThemeResourceId(context, R.id.timeline_item_content_note_line));
            holder.captionText = (TextView) cellView.findViewById(ThemeManager.getThemeResourceId(context, R.id.timeline_item_content_note_text));

            holder.hintText = (TextView) cellView.findViewById(ThemeManager.getThemeResourceId(context, R.id.timeline_item_content_ovulation_key));
            holder.thumbImage = (ImageView) cellView.findViewById(ThemeManager.getThemeResourceId(context, R.id.timeline_item_content_ovulation_line));
            holder.summaryText = (TextView) cellView.findViewById(ThemeManager.getThemeResourceId(context, R.id.timeline_item_content_ovulation_text));

            holder.footerText = (TextView) cellView.findViewById(ThemeManager.getThemeResourceId(context, R.id.timeline_item_content_pill_key));
            holder.stripImage = (ImageView) cellView.findViewById(ThemeManager.getThemeResourceId(context, R.id.timeline_item_content_pill_line));
            holder.nameText = (TextView) cellView.findViewById(ThemeManager.getThemeResourceId(context, R.id.timeline_item_content_pill_text));

            holder.codeText = (TextView) cellView.findViewById(ThemeManager.getThemeResourceId(context, R.id.timeline_item_content_mood_key));
            holder.markImage = (ImageView) cellView.findViewById(ThemeManager.getThemeResourceId(context, R.id.timeline_item_content_mood_line));
            holder.noteText = (TextView) cellView.findViewById(ThemeManager.getThemeResourceId(context, R.id.timeline_item_content_mood_text));

            holder.extraText = (TextView) cellView.findViewById(ThemeManager.getThemeResourceId(context, R.id.timeline_item_content_sym_key));
            holder.flagImage = (ImageView) cellView.findViewById(ThemeManager.getThemeResourceId(context, R.id.timeline_item_content_sym_line));
            holder.statusText = (TextView) cellView.findViewById(ThemeManager.getThemeResourceId(context, R.id.timeline_item_content_sym_text));

            holder.contentLayout = (RelativeLayout) cellView.findViewById(ThemeManager.getThemeResourceId(context, R.id.timeline_item_add));
            holder.progressBar = (ProgressBar) cellView.findViewById(ThemeManager.getThemeResourceId(context, R.id.timeline_item_more));
            cellView.setTag(holder);
        } else {
            holder = (ListItemHolder) cellView.getTag();
        }
        // Cells are recycled, so each branch below must set the visibility of every group it
        // relies on, or a cell taken from another row keeps that row's state.
        if (position == 0) {
            // Two theme packages show today's date with all content sections hidden, one shows the
            // date strip without the separator, and any other theme hides the date row so only the
            // add layout shows.
            if (ThemeManager.getThemePackageName(context).equals("com.dralavia.periodcalendar.skin.holo.blue") || ThemeManager.getThemePackageName(context).equals("com.dralavia.periodcalendar.skin.holo.green")) {
                holder.rowLayout.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                holder.separator.setVisibility(View.VISIBLE);

                // Today's date is read at bind time rather than taken from the inserted note, so
                // it follows the clock whenever this row is redrawn.
                bindDates(holder, System.currentTimeMillis());
                holder.iconImage.setVisibility(View.GONE);

                holder.valueText.setVisibility(View.GONE);
                holder.badgeImage.setVisibility(View.GONE);
                holder.captionText.setVisibility(View.GONE);

                holder.hintText.setVisibility(View.GONE);
                holder.thumbImage.setVisibility(View.GONE);
                holder.summaryText.setVisibility(View.GONE);

                holder.footerText.setVisibility(View.GONE);
                holder.stripImage.setVisibility(View.GONE);
                holder.nameText.setVisibility(View.GONE);

                holder.extraText.setVisibility(View.GONE);
                holder.flagImage.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.GONE);

                holder.codeText.setVisibility(View.GONE);
                holder.markImage.setVisibility(View.GONE);
                holder.noteText.setVisibility(View.GONE);

                holder.divider.setBackgroundDrawable(ThemeManager.getThemeDrawable(context, R.drawable.bg_timeline_item_left_normal));
                holder.titleText.setTextColor(ThemeManager.getThemeColor(context, R.color.timeline_normal_day_color));
                holder.subtitleText.setTextColor(ThemeManager.getThemeColor(context, R.color.timeline_normal_week_color));
                holder.detailText.setTextColor(ThemeManager.getThemeColor(context, R.color.timeline_normal_year_color));

                holder.labelText.setVisibility(View.GONE);
            } else if (ThemeManager.getThemePackageName(context).equals("com.dralavia.periodcalendar.skin.ios")) {
                holder.rowLayout.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                holder.separator.setVisibility(View.GONE);

                bindDates(holder, System.currentTimeMillis());
                holder.divider.setBackgroundDrawable(ThemeManager.getThemeDrawable(context, R.drawable.bg_timeline_item_left_normal));
                holder.titleText.setTextColor(ThemeManager.getThemeColor(context, R.color.timeline_normal_day_color));
                holder.subtitleText.setTextColor(ThemeManager.getThemeColor(context, R.color.timeline_normal_week_color));
                holder.detailText.setTextColor(ThemeManager.getThemeColor(context, R.color.timeline_normal_year_color));

                holder.labelText.setVisibility(View.GONE);
            } else {
                holder.rowLayout.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
                holder.separator.setVisibility(View.GONE);
            }
            // The add layout is shown for position 0 under every theme, and the spinner stays
            // hidden.
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
        } else if (position == this.notes.size() - 1 && loadingFooter) {
            holder.rowLayout.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            holder.separator.setVisibility(View.GONE);

            holder.contentLayout.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            // A note row hides both the add layout and the spinner, then fills the date strip and
            // each section from the note.
            holder.rowLayout.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.separator.setVisibility(View.VISIBLE);

            holder.contentLayout.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);

            NoteCompat note = (NoteCompat) getItem(position);
            // Type 1 colours the date strip by flow level, type 2 uses the forecast colours, and
            // any other type uses the normal colours.
            switch (note.getType()) {
                case 1://menstruation
                    int mense = 0;// flow level, stored as symptom 24
                    String symptom = note.getSymptoms();
                    if (symptom != null) {
                        // Symptoms are '#'-separated "id:degree" tokens; "5:2#24:3" finds id 24
                        // with degree 3, so mense becomes 3. The text before the last ':' and the
                        // text after it must both parse as integers, or Integer.valueOf throws.
                        StringTokenizer st = new StringTokenizer(symptom, "#");
                        while (st.hasMoreElements()) {
                            String temp = st.nextElement().toString();

                            int idx = Integer.valueOf(temp.substring(0, temp.lastIndexOf(":")));
                            if (idx == 24) {
                                mense = Integer.valueOf(temp.substring(temp.lastIndexOf(":") + 1));
                                break;
                            }
                        }
                    }

                    // Levels 1 to 4 pick a matching strip; 0, when no flow token is present, or
                    // any other value uses the plain menstruation strip.
                    switch (mense) {
                        case 1:
                            holder.divider.setBackgroundDrawable(ThemeManager.getThemeDrawable(context, R.drawable.bg_timeline_item_left_mense1));
                            break;
                        case 2:
                            holder.divider.setBackgroundDrawable(ThemeManager.getThemeDrawable(context, R.drawable.bg_timeline_item_left_mense2));
                            break;
                        case 3:
                            holder.divider.setBackgroundDrawable(ThemeManager.getThemeDrawable(context, R.drawable.bg_timeline_item_left_mense3));
                            break;
                        case 4:
                            holder.divider.setBackgroundDrawable(ThemeManager.getThemeDrawable(context, R.drawable.bg_timeline_item_left_mense4));
                            break;
                        default:
                            holder.divider.setBackgroundDrawable(ThemeManager.getThemeDrawable(context, R.drawable.bg_timeline_item_left_mense));
                            break;
                    }

                    holder.titleText.setTextColor(ThemeManager.getThemeColor(context, R.color.timeline_day_color));
                    holder.subtitleText.setTextColor(ThemeManager.getThemeColor(context, R.color.timeline_week_color));
                    holder.detailText.setTextColor(ThemeManager.getThemeColor(context, R.color.timeline_year_color));

                    // The label under the date appears only for synced menstruation notes.
                    if (note.isSynced()) {
                        holder.labelText.setVisibility(View.VISIBLE);
                    } else {
                        holder.labelText.setVisibility(View.GONE);
                    }
                    break;
                case 2://predicted
                    holder.divider.setBackgroundDrawable(ThemeManager.getThemeDrawable(context, R.drawable.bg_timeline_item_left_predict));
                    holder.titleText.setTextColor(ThemeManager.getThemeColor(context, R.color.timeline_forecase_day_color));
                    holder.subtitleText.setTextColor(ThemeManager.getThemeColor(context, R.color.timeline_forecase_week_color));
                    holder.detailText.setTextColor(ThemeManager.getThemeColor(context, R.color.timeline_forecase_year_color));

                    holder.labelText.setVisibility(View.GONE);
                    break;
                default:
                    holder.divider.setBackgroundDrawable(ThemeManager.getThemeDrawable(context, R.drawable.bg_timeline_item_left_normal));
                    holder.titleText.setTextColor(ThemeManager.getThemeColor(context, R.color.timeline_normal_day_color));
                    holder.subtitleText.setTextColor(ThemeManager.getThemeColor(context, R.color.timeline_normal_week_color));
                    holder.detailText.setTextColor(ThemeManager.getThemeColor(context, R.color.timeline_normal_year_color));

                    holder.labelText.setVisibility(View.GONE);
                    break;
            }

            bindDates(holder, note.getDate());

            //intimate
            if (AppSettings.isIntercourseEnabled(context) && note.isIntimate()) {
                // The intercourse setting hides the icon even when the note is marked intimate.
                holder.iconImage.setVisibility(View.VISIBLE);
                //protected
                if (note.getMoods() != null && note.getMoods().startsWith("#")) {
                    // A leading '#' on the mood string selects the condom icon; the mood section
                    // below strips that same marker.
                    holder.iconImage.setBackgroundDrawable(ThemeManager.getThemeDrawable(context, R.drawable.icon_intimate_condom));
                } else {
                    holder.iconImage.setBackgroundDrawable(ThemeManager.getThemeDrawable(context, R.drawable.icon_intimate));
                }
            } else {
                holder.iconImage.setVisibility(View.GONE);
            }

            if (pills == null) {
                // Loaded once for the current uid and kept in the field for all later rows.
                pills = AppSettings.pillStore.loadPills(context, AppSettings.getCurrentUid(context));
            }
            // Check if there is any notes or reminder
            boolean hasNote = false;
            boolean hasPillReminder = false;
            if (note.getNote() != null && !note.getNote().equals("")) {
                hasNote = true;
            }
            // Built for every note row, so a pill reminder alone is enough to show the note
            // section even when the note has no text.
            String reminder = PillReminderText.buildReminderText(context, pills, note, locale);
            if (reminder != null && !reminder.equals("")) {
                hasPillReminder = true;
            }

            // notes
            if (hasNote || hasPillReminder) {
                holder.valueText.setVisibility(View.VISIBLE);
                holder.badgeImage.setVisibility(View.VISIBLE);
                holder.captionText.setVisibility(View.VISIBLE);

                holder.valueText.setText(context.getString(R.string.notelist_note) + ":");
                if (hasNote) {
                    // With both present, the note text comes first and the reminder follows on a
                    // new line.
                    setHighlightedText(note.getNote() + "\n" + reminder, holder.captionText);
                } else {
                    setHighlightedText(reminder, holder.captionText);
                }
            } else {
                holder.valueText.setVisibility(View.GONE);
                holder.badgeImage.setVisibility(View.GONE);
                holder.captionText.setVisibility(View.GONE);
            }


            // ovulation
            if (note.getOvulationTest() != 0) {
                // A positive value shows the positive result string and a negative value the
                // negative one; zero hides the whole section.
                holder.hintText.setVisibility(View.VISIBLE);
                holder.thumbImage.setVisibility(View.VISIBLE);
                holder.summaryText.setVisibility(View.VISIBLE);
                String ovulation;
                if (note.getOvulationTest() > 0) {
                    ovulation = context.getString(R.string.result_position);
                } else {
                    ovulation = context.getString(R.string.result_negative);
                }

                holder.hintText.setText(context.getString(R.string.notelist_ovulation_test) + ":");
                setHighlightedText(ovulation, holder.summaryText);
            } else {
                holder.hintText.setVisibility(View.GONE);
                holder.thumbImage.setVisibility(View.GONE);
                holder.summaryText.setVisibility(View.GONE);
            }

            //pill
            if (note.joinPills() != null && !note.joinPills().equals("")) {
                holder.footerText.setVisibility(View.VISIBLE);
                holder.stripImage.setVisibility(View.VISIBLE);
                holder.nameText.setVisibility(View.VISIBLE);

                holder.footerText.setText(context.getString(R.string.notelist_pill) + ":");
                // "A,B," becomes "A,  B,  ", is trimmed to "A,  B," and loses its last character
                // to give "A,  B"; the last character of the trimmed string is dropped whatever it
                // is.
                String pill = note.joinPills().replace(",", ",  ");
                pill = pill.trim();
                setHighlightedText(pill.substring(0, pill.length() - 1), holder.nameText);
            } else {
                holder.footerText.setVisibility(View.GONE);
                holder.stripImage.setVisibility(View.GONE);
                holder.nameText.setVisibility(View.GONE);
            }

            //Mood
            if (note.getMoods() != null && !note.getMoods().equals("")) {
                String moods = note.getMoods();
                // Stripping the leading '#' leaves the comma-separated mood ids, and a bare "#"
                // leaves nothing, which hides the section.
                if (moods.startsWith("#")) {
                    if (moods.length() > 1) {
                        moods = moods.substring(1);
                    } else {
                        moods = "";
                    }
                }
                if (moods.equals("")) {
                    holder.codeText.setVisibility(View.GONE);
                    holder.markImage.setVisibility(View.GONE);
                    holder.noteText.setVisibility(View.GONE);
                } else {
                    holder.codeText.setVisibility(View.VISIBLE);
                    holder.markImage.setVisibility(View.VISIBLE);
                    holder.noteText.setVisibility(View.VISIBLE);

                    // Each id becomes either a custom name from the rename JSON or its default
                    // string resource, followed by ",  ".
                    StringTokenizer st = new StringTokenizer(moods, ",");
                    StringBuffer mood = new StringBuffer();
                    String rename = AppSettings.getMoodRenameJson(context);
                    if (rename.equals("")) {
                        // With no renames stored, every id goes through moodNames: "2,5" appends
                        // the resource names for ids 2 and 5.
                        while (st.hasMoreElements()) {
                            String item = st.nextElement() + "";
                            mood.append(context.getResources().getString(moodNames.get(
                                    Integer.valueOf(item)).get("name")));
                            mood.append(",  ");
                        }
                    } else {
                        try {
                            // The rename JSON holds a "mood_rename_list" array of objects keyed by
                            // id string. The first object that has the id supplies the custom
                            // name, and ids not found fall back to the resource name.
                            JSONArray jsonArray = new JSONObject(rename).getJSONArray("mood_rename_list");
                            boolean found = false;
                            while (st.hasMoreElements()) {

                                found = false;
                                String item = "" + st.nextElement();
                                for (int m = 0; m < jsonArray.length(); ++m) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(m);
                                    if (jsonObject.has(item)) {
                                        mood.append(jsonObject.get(item).toString());
                                        mood.append(",  ");
                                        found = true;
                                        break;
                                    }
                                }
                                if (found) {
                                    continue;
                                }

                                mood.append(context.getResources().getString(moodNames.get(
                                        Integer.valueOf(item)).get("name")));
                                mood.append(",  ");
                            }
                        } catch (JSONException e) {
                            // A malformed rename JSON is reported and ends the loop, keeping
                            // whatever names were appended before the failure.
                            AnalyticsTracker.trackException(context, "TimeLineAdapter", e, true);
                            e.printStackTrace();
                        }
                    }

                    holder.codeText.setText(context.getString(R.string.notelist_mood) + ":");
                    // Trimming removes the trailing two spaces and leaves a final comma, which the
                    // substring drops: "Happy,  Sad,  " becomes "Happy,  Sad".
                    String tmp = mood.toString().trim();
                    setHighlightedText(tmp.substring(0, tmp.length() - 1), holder.noteText);
                }

            } else {
                holder.codeText.setVisibility(View.GONE);
                holder.markImage.setVisibility(View.GONE);
                holder.noteText.setVisibility(View.GONE);
            }

            //symptom
            if (note.getSymptoms() != null && !note.getSymptoms().equals("")) {
                holder.extraText.setVisibility(View.VISIBLE);
                holder.flagImage.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.VISIBLE);

                // Symptom names are grouped by degree into light (1), medium (2), heavy (3) and
                // spotting (4); tokens with any other degree are dropped. Token id 24 is not
                // skipped here, so it is listed like any other symptom.
                StringBuffer symptom = new StringBuffer();
                String item = note.getSymptoms();
                StringTokenizer st = new StringTokenizer(item, "#");
                StringBuffer light = new StringBuffer();
                StringBuffer medium = new StringBuffer();
                StringBuffer heavy = new StringBuffer();
                StringBuffer spotting = new StringBuffer();
                String rename = AppSettings.getSymptomRenameJson(context);
                if (rename.equals("")) {
                    while (st.hasMoreElements()) {
                        String detail = "" + st.nextElement();
                        // Same "id:degree" parsing as the flow lookup: "7:3" adds the name for id
                        // 7 to heavy.
                        int id = Integer.valueOf(detail.substring(0, detail.lastIndexOf(":")));
                        int degree = Integer.valueOf(detail.substring(detail.lastIndexOf(":") + 1));
                        switch (degree) {
                            case 1:
                                light.append(context.getResources().getString(symptomNames.get(
                                        Integer.valueOf(id)).get("name")));
                                light.append(",  ");
                                break;
                            case 2:
                                medium.append(context.getResources().getString(symptomNames.get(
                                        Integer.valueOf(id)).get("name")));
                                medium.append(",  ");
                                break;
                            case 3:
                                heavy.append(context.getResources().getString(symptomNames.get(
                                        Integer.valueOf(id)).get("name")));
                                heavy.append(",  ");
                                break;
                            case 4:
                                spotting.append(context.getResources().getString(symptomNames.get(
                                        Integer.valueOf(id)).get("name")));
                                spotting.append(",  ");
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    try {
                        // Objects in "symp_rename_list" are keyed by id string. The first match
                        // supplies the name for the token's degree group and ends the search; ids
                        // with no match fall back to the resource name.
                        JSONArray jsonArray = new JSONObject(rename).getJSONArray("symp_rename_list");
                        boolean found = false;
                        while (st.hasMoreElements()) {
                            String detail = "" + st.nextElement();
                            int id = Integer.valueOf(detail.substring(0, detail.lastIndexOf(":")));
                            int degree = Integer.valueOf(detail.substring(detail.lastIndexOf(":") + 1));
                            found = false;
                            for (int m = 0; m < jsonArray.length(); ++m) {
                                JSONObject jsonObject = jsonArray.getJSONObject(m);
                                if (jsonObject.has(id + "")) {
                                    switch (degree) {
                                        case 1:
                                            light.append(jsonObject.get(id + "").toString());
                                            light.append(",  ");
                                            break;
                                        case 2:
                                            medium.append(jsonObject.get(id + "").toString());
                                            medium.append(",  ");
                                            break;
                                        case 3:
                                            heavy.append(jsonObject.get(id + "").toString());
                                            heavy.append(",  ");
                                            break;
                                        case 4:
                                            spotting.append(jsonObject.get(id + "").toString());
                                            spotting.append(",  ");
                                            break;
                                        default:
                                            break;
                                    }
                                    found = true;
                                    break;
                                }
                            }

                            if (found) {
                                continue;
                            }

                            switch (degree) {
                                case 1:
                                    light.append(context.getResources().getString(symptomNames.get(
                                            Integer.valueOf(id)).get("name")));
                                    light.append(",  ");
                                    break;
                                case 2:
                                    medium.append(context.getResources().getString(symptomNames.get(
                                            Integer.valueOf(id)).get("name")));
                                    medium.append(",  ");
                                    break;
                                case 3:
                                    heavy.append(context.getResources().getString(symptomNames.get(
                                            Integer.valueOf(id)).get("name")));
                                    heavy.append(",  ");
                                    break;
                                case 4:
                                    spotting.append(context.getResources().getString(symptomNames.get(
                                            Integer.valueOf(id)).get("name")));
                                    spotting.append(",  ");
                                    break;
                                default:
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        // On malformed rename JSON the remaining tokens are skipped, and the
                        // groups keep what was appended so far.
                        AnalyticsTracker.trackException(context, "TimeLineAdapter1", e, true);
                        e.printStackTrace();
                    }
                }

                // sb only records whether an earlier group was written, so that a newline goes
                // before each later group; light comes last, so nothing checks for it afterwards.
                StringBuffer sb = new StringBuffer();

                // Groups are written from most to least severe, marked with four down to one plus
                // signs: heavy "Cramps,  " and light "Acne,  " give "+++ Cramps\n+ Acne".
                String tmp = spotting.toString().trim();
                if (tmp.length() > 0) {
                    sb.append(tmp);
                    symptom.append("++++ ").append(tmp.substring(0, tmp.length() - 1));
                }

                tmp = heavy.toString().trim();
                if (tmp.length() > 0) {
                    if (sb.length() > 0) {
                        symptom.append("\n");
                    }

                    sb.append(tmp);
                    symptom.append("+++ ").append(tmp.substring(0, tmp.length() - 1));
                }

                tmp = medium.toString().trim();
                if (tmp.length() > 0) {
                    if (sb.length() > 0) {
                        symptom.append("\n");
                    }

                    sb.append(tmp);
                    symptom.append("++ ").append(tmp.substring(0, tmp.length() - 1));
                }

                tmp = light.toString().trim();
                if (tmp.length() > 0) {
                    if (sb.length() > 0) {
                        symptom.append("\n");
                    }

                    symptom.append("+ ").append(tmp.substring(0, tmp.length() - 1));
                }

                holder.extraText.setText(context.getString(R.string.notelist_symptom) + ":");
                // If no token had a degree from 1 to 4, the text is empty but the section stays
                // visible.
                setHighlightedText(symptom.toString(), holder.statusText);
            } else {
                holder.extraText.setVisibility(View.GONE);
                holder.flagImage.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.GONE);
            }
        }

        return cellView;
    }

    /**
     * Finds the first case-insensitive match of keyword in txt, keeps at most snippetLength
     * characters before it, caps the whole string near maxTextLength, and colours the match red;
     * with no match or an empty keyword the full text is shown as it is.
     */
    private void setHighlightedText(String txt, TextView textView) {
        if (!keyword.equals("")) {
            String lowerCaseTxt = txt.toLowerCase();
            String lowerCaseKeyword = keyword.toLowerCase();
            // The search runs on lowercased copies, but the substrings are cut from the original
            // text, so the displayed text keeps its case.
            int startPos = lowerCaseTxt.indexOf(lowerCaseKeyword);
            if (startPos >= 0) {
                // Make snippet for words before first occurrence of keyword
                String before = "";
                if (startPos != 0) {
                    int beforeIndex = 0;
                    // startPos 25 gives beforeIndex 5, so before is "..." plus the 20 characters
                    // at indices 5 to 24; startPos 12 keeps all 12 leading characters with no
                    // ellipsis.
                    if (startPos > snippetLength) {
                        beforeIndex = startPos - snippetLength;
                        before = "..." + txt.substring(beforeIndex, startPos);
                    } else {
                        before = txt.substring(0, startPos);
                    }
                }

                String highlighted = txt.substring(startPos, startPos + keyword.length());
                String after = txt.substring(startPos + keyword.length());

                // The tail is capped so before, keyword and after together stay within
                // maxTextLength; before's length includes any leading "...".
                int maxLength = maxTextLength - before.length() - keyword.length();
                if (after.length() > maxLength) {
                    after = after.substring(0, maxLength) + "...";
                }

                String result = before + highlighted + after;
                Spannable spanText = new SpannableString(result);
                // The red span starts right after the prefix and is as long as the keyword,
                // covering the matched substring.
                spanText.setSpan(new ForegroundColorSpan(Color.RED), before.length(), (before + keyword).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textView.setText(spanText);
            } else {
                // With no match the text is set unchanged, with no snippet and no span.
                textView.setText(txt);
            }
        } else {
            textView.setText(txt);
        }
    }

}
