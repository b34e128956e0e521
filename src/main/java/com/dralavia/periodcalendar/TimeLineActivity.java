/*
 * Timeline screen listing the user's notes, with a search box. onCreate looks up views through the
 * theme manager and loads mood colours and symptom icons for the adapter. It then runs an empty
 * search to fill the list. Each search runs TimeLineSearchTask on its own thread, and the notes
 * list, adapter and handler are left package-visible for the listener and task classes. The back
 * key reopens CalendarActivity and finishes this screen rather than simply returning.
 */
package com.dralavia.periodcalendar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.adapter.TimelineAdapter;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.dialog.PeriodDateDialog;
import com.dralavia.periodcalendar.theme.ThemeManager;
import com.dralavia.periodcalendar.model_compat.NoteCompat;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.view.MoodListLoader;
import com.dralavia.periodcalendar.view.SymptomLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class TimeLineActivity extends BaseActivity {
    /**
     * Request codes compared in onActivityResult; code 2 reruns the search.
     */
    private final int typeNote = 1;
    private final int typeSearch = 2;
    private final int typeDate = 2;

    int page = 1;
    private ImageButton backButton;
    private TextView titleView;
    EditText searchEdit;
    ImageView clearButton;
    ListView timelineList;
    LinearLayout searchLayout;
    TextView searchText;

    ArrayList<NoteCompat> notes;
    TimelineAdapter adapter;
    LinkedHashMap<Integer, HashMap<String, Integer>> themeColors;
    LinkedHashMap<Integer, HashMap<String, Integer>> themeIcons;
    Handler handler = new TimeLineHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ThemeManager.inflateThemeLayout(this,
                R.layout.timeline_activity));
        AppSettings.init();
        // Each view is looked up by the id ThemeManager returns for the base id, since the layout
        // came from inflateThemeLayout.
        backButton = (ImageButton) findViewById(ThemeManager
                .getThemeResourceId(this, R.id.timeline_back));
        titleView = (TextView) findViewById(ThemeManager.getThemeResourceId(
                this, R.id.timeline_title));
        searchEdit = (EditText) findViewById(ThemeManager.getThemeResourceId(
                this, R.id.timeline_edittext));

        clearButton = (ImageView) findViewById(ThemeManager
                .getThemeResourceId(this, R.id.timeline_edittext_clear));
        timelineList = (ListView) findViewById(ThemeManager
                .getThemeResourceId(this, R.id.timeline_list));
        searchLayout = (LinearLayout) findViewById(ThemeManager
                .getThemeResourceId(this, R.id.timeline_search_layout));
        searchText = (TextView) findViewById(ThemeManager.getThemeResourceId(
                this, R.id.timeline_search_text));
        notes = new ArrayList<NoteCompat>();
        MoodListLoader loader = new MoodListLoader(this);
        themeColors = loader.loadMoodOrder();
        SymptomLoader sl = new SymptomLoader(this);
        themeIcons = sl.loadSymptoms();
        // The adapter starts with an empty filter string; searchNotes("") then loads notes on a
        // background thread.
        adapter = new TimelineAdapter(this, notes, "", themeColors, themeIcons, locale);
        searchNotes("");

        backButton.setOnClickListener(new TimeLineDefaultClickListener(this));

        // Making the title focusable and requesting focus keeps the search field from taking focus
        // when the screen opens.
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        titleView.requestFocus();
        // For the three skin packages listed here the title becomes clickable, and further down
        // the search layout is hidden; other skins keep the search bar.
        if (ThemeManager.getThemePackageName(this).equals(
                "com.dralavia.periodcalendar.skin.holo.blue")
                || ThemeManager.getThemePackageName(this).equals(
                "com.dralavia.periodcalendar.skin.holo.green")
                || ThemeManager.getThemePackageName(this).equals(
                "com.dralavia.periodcalendar.skin.ios")) {
            titleView.setOnClickListener(new TimeLineSecondClickListener(this));
        }

        searchEdit.addTextChangedListener(new TimeLineSearchTextWatcher(this));

        searchEdit.setOnKeyListener(new TimeLineKeyListener(this));
        clearButton.setOnClickListener(new TimeLineClearSearchClickListener(this));
        timelineList.setOnItemClickListener(new TimeLineItemClickListener(this));
        timelineList.setOnScrollListener(new TimeLineScrollListener(this));
        if (ThemeManager.getThemePackageName(this).equals(
                "com.dralavia.periodcalendar.skin.holo.blue")
                || ThemeManager.getThemePackageName(this).equals(
                "com.dralavia.periodcalendar.skin.holo.green")
                || ThemeManager.getThemePackageName(this).equals(
                "com.dralavia.periodcalendar.skin.ios")) {
            searchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens CalendarActivity with a new intent and then finishes, so the timeline does not stay on
     * the back stack.
     */
    final void backToCalendar() {
        Intent intent = new Intent(this, CalendarActivity.class);
        startActivity(intent);
        TimeLineActivity.this.finish();

    }

    static void startSearch(TimeLineActivity activity, String search) {
        activity.searchNotes(search);
    }

    /**
     * Each call starts its own thread running TimeLineSearchTask with the given text; earlier
     * searches are not stopped.
     */
    void searchNotes(String search) {
        Thread searchThread = new Thread(new TimeLineSearchTask(this, search));
        searchThread.start();
    }

    /**
     * Records an analytics event, then opens a date dialog preset to today with 0L for its last
     * two arguments; TimeLineDateSelectListener receives the chosen date.
     */
    static void showAddNoteDialog(TimeLineActivity activity) {
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "\u6dfb\u52a0\u5907\u6ce8", "");
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());
        PeriodDateDialog noteDialog = new PeriodDateDialog(activity, new TimeLineDateSelectListener(activity),
                today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH), 0L, 0L);
        noteDialog.setTexts(activity.getString(R.string.add_note_title),
                activity.getString(R.string.ok), activity.getString(R.string.cancel));
        noteDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the calendar instead of the default finish, and the key event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToCalendar();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case typeNote:
                break;
            case typeSearch:
                // Request code 2 reruns the search with the box text lowercased and trimmed, so "
                // Pain " becomes "pain"; code 1 and all others do nothing.
                String search = searchEdit.getText().toString().toLowerCase()
                        .trim();
                searchNotes(search);
                break;
            default:
                break;
        }
    }

    @Override
    public final void setPageName() {
        pageName = "时间轴页面";
    }
}
