/*
 * Shows one month of a period calendar as a grid of day cells, with the details of the selected
 * day below the grid. onCreate binds the themed views and reads the launch extras. onResume calls
 * refreshCalendar for the month held in currentTime, which builds the Cell list, lays out the rows
 * and passes the selected day to showCellInfo. showCellInfo fills the temperature, weight, mood,
 * symptom and note areas and, when pendingPeriodDialog is set, opens a period or note menu for
 * that day. The static helpers take the activity as a parameter, save period changes through
 * DateUtil, update the widget and redraw the same month.
 */
package com.dralavia.periodcalendar;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppConfig;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.CalendarDao;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.dialog.DateSetListener;
import com.dralavia.periodcalendar.dialog.AheadDialog;
import com.dralavia.periodcalendar.dialog.EarlyStartDialog;
import com.dralavia.periodcalendar.dialog.MemoryLowDialog;
import com.dralavia.periodcalendar.dialog.PeriodDateDialog;
import com.dralavia.periodcalendar.dialog.PeriodLengthChecker;
import com.dralavia.periodcalendar.dialog.PregnancyDialog;
import com.dralavia.periodcalendar.dialog.SkinErrorDialog;
import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.model_compat.NoteCompat;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.pill.Pill;
import com.dralavia.periodcalendar.pill.PillReminderText;
import com.dralavia.periodcalendar.setting.CalendarLegendActivity;
import com.dralavia.periodcalendar.subnote.NotePillActivity;
import com.dralavia.periodcalendar.theme.ThemeManager;
import com.dralavia.periodcalendar.util.CalendarCellBuilder;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.ToastUtils;
import com.dralavia.periodcalendar.util.WidgetUpdater;
import com.dralavia.periodcalendar.view.CalendarCell;
import com.dralavia.periodcalendar.view.CalendarCellForDefault;
import com.dralavia.periodcalendar.view.CalendarCellForHolo;
import com.dralavia.periodcalendar.view.CalendarCellForIOS;
import com.dralavia.periodcalendar.view.MoodListLoader;
import com.dralavia.periodcalendar.view.SymptomLoader;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as the touch listener of the grid and of every day cell, so swipes reach the gesture
 * detector. Most state is shared between refreshCalendar, showCellInfo and the static helpers
 * through the fields below.
 */
public class CalendarActivity extends BaseActivity implements View.OnTouchListener {
    private TextView weightText;
    private LinearLayout tempLayout;
    private TextView tempText;
    private LinearLayout moodLayout;
    private LinearLayout moodList;
    private LinearLayout symptomList;
    private ImageButton infoButton;
    private ProgressBar progressBar;
    /**
     * Cells of the month on screen, one per day, with day d at index d - 1; refreshCalendar relies
     * on that index when it places cells in the grid.
     */
    ArrayList<Cell> cells;
    private int screenWidth;
    private int screenHeight;
    /**
     * Day of month to press and describe. It starts as today, can come from the "last_id" extra,
     * and refreshCalendar compares it with each grid day, so it holds a day number and not a date.
     */
    int selectedDay;
    private GestureDetector gestureDetector;
    DateUtil dateHelper;
    CalendarDao dataProvider;
    /**
     * Raised through requestPeriodDialog. The next showCellInfo call with a non-null cell consumes
     * it by opening the start picker or a menu, then clears it.
     */
    boolean pendingPeriodDialog;
    /**
     * Reset at the start of each showCellInfo call and set when the day has temperature, weight,
     * moods, symptoms, note text or is marked intimate. The menu choice reads it to offer edit and
     * delete items.
     */
    private boolean hasNoteDetails;
    /**
     * Today's year, month and day, captured once in onCreate and used only to mark today's cell.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    /**
     * When true, goBack opens TimeLineActivity before finishing; it comes from the
     * "from_time_line" extra.
     */
    private boolean fromTimeLine;
    private RelativeLayout infoLayout;
    private LinearLayout newInfoLayout;
    private TextView ovulationText;
    private RelativeLayout addNoteLayout;
    private TextView newDateText;
    private ImageButton newInfoButton;
    private ProgressBar newProgressBar;
    long lastTouchTime;
    /**
     * Maps a mood id to a map with "img" and "name" resource ids. It is loaded once in onCreate
     * and used for both the icon row and the mood text.
     */
    private LinkedHashMap<Integer, HashMap<String, Integer>> moodIcons;
    /**
     * Maps a symptom id to a map with "img" and "name" resource ids, in the same shape as
     * moodIcons.
     */
    private LinkedHashMap<Integer, HashMap<String, Integer>> symptomIcons;
    /**
     * Loaded lazily in showCellInfo and set back to null by openEntry, so the list is read again
     * after an entry screen was opened.
     */
    ArrayList<Pill> pills;
    /**
     * Any moment inside the month on screen. refreshCalendar draws from it, and showCellInfo and
     * openEntry combine its year and month with a cell's day.
     */
    public long currentTime;
    private ImageButton backButton;
    private ImageButton timeLineButton;
    private ImageView timeLineNewIcon;
    private TextView titleText;
    private ImageButton previousButton;
    private ImageButton nextButton;
    private LinearLayout calendarLayout;
    private LinearLayout noteListLayout;
    private LinearLayout noteTextLayout;
    private ScrollView noteScroll;
    private TextView noteText;
    private LinearLayout weightLayout;
    /**
     * Labels of the seven weekday columns, from left to right.
     */
    private TextView[] weekLabels = new TextView[7];
    /**
     * Set when the layout can't be inflated. onCreate then skips every view lookup and onResume
     * skips drawing, because all view fields stay null.
     */
    private boolean initFailed = false;

    private final int menuStartAdd = 1;
    private final int menuStartEdit = 2;
    private final int menuEndAdd = 3;
    private final int menuEndEdit = 4;
    private final int menuAddNote = 5;
    private final int menuEdit = 6;
    DateSetListener defaultListener = new CalendarDateSelectListener(this);
    /**
     * Handed to the start-date picker built in showPeriodStartPicker.
     */
    private DateSetListener startPickerListener = new StartDateSetListener(this);
    /**
     * Handed to the end-date picker built in pickPeriodEnd.
     */
    DateSetListener endPickerListener = new EndDateSetListener(this);

    /**
     * Only raises the flag. The menu appears on the next showCellInfo call, so the flag has no
     * effect until a cell is shown again.
     */
    static void requestPeriodDialog(CalendarActivity activity) {
        activity.pendingPeriodDialog = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        adPlacementId = "YOUR_AD_PLACEMENT_ID";
        super.onCreate(savedInstanceState);
        // Any exception from inflating the themed layout is caught. It is reported through
        // AnalyticsTracker, and MemoryLowDialog is shown instead of the screen.
        try {
            setContentView(ThemeManager.inflateThemeLayout(this, R.layout.calendar));
        } catch (Exception e) {
            AnalyticsTracker.trackException(this, pageName, e, true);
            e.printStackTrace();
            initFailed = true;
            new MemoryLowDialog().showMemoryLowDialog(this, e.getClass().getSimpleName());
        }
        // Every id goes through ThemeManager.getThemeResourceId, so the lookups match the themed
        // layout inflated above.
        if (!initFailed) {
            backButton = (ImageButton) findViewById(ThemeManager.getThemeResourceId(this, R.id.bt_back));
            timeLineButton = (ImageButton) findViewById(ThemeManager.getThemeResourceId(this, R.id.bt_time_line));
            timeLineNewIcon = (ImageView) findViewById(ThemeManager.getThemeResourceId(this, R.id.bt_time_line_new));
            titleText = (TextView) findViewById(ThemeManager.getThemeResourceId(this, R.id.top_title));
            calendarLayout = (LinearLayout) findViewById(ThemeManager.getThemeResourceId(this, R.id.calendar_layout));
            noteListLayout = (LinearLayout) findViewById(ThemeManager.getThemeResourceId(this, R.id.note_list_layout));
            noteTextLayout = (LinearLayout) findViewById(ThemeManager.getThemeResourceId(this, R.id.note_text_layout));
            noteScroll = (ScrollView) findViewById(ThemeManager.getThemeResourceId(this, R.id.note_scroll_layout));
            noteText = (TextView) findViewById(ThemeManager.getThemeResourceId(this, R.id.note_text));
            weightLayout = (LinearLayout) findViewById(ThemeManager.getThemeResourceId(this, R.id.weight_layout));
            weightText = (TextView) findViewById(ThemeManager.getThemeResourceId(this, R.id.weight_text));
            tempLayout = (LinearLayout) findViewById(ThemeManager.getThemeResourceId(this, R.id.temp_layout));
            tempText = (TextView) findViewById(ThemeManager.getThemeResourceId(this, R.id.temp_text));
            moodLayout = (LinearLayout) findViewById(ThemeManager.getThemeResourceId(this, R.id.mood_layout));
            moodList = (LinearLayout) findViewById(ThemeManager.getThemeResourceId(this, R.id.mood_list));
            symptomList = (LinearLayout) findViewById(ThemeManager.getThemeResourceId(this, R.id.sypm_list));
            infoButton = (ImageButton) findViewById(ThemeManager.getThemeResourceId(this, R.id.bt_icon_info));
            progressBar = (ProgressBar) findViewById(ThemeManager.getThemeResourceId(this, R.id.progress_bar));
            weekLabels[0] = (TextView) findViewById(ThemeManager.getThemeResourceId(this, R.id.first_of_week));
            weekLabels[1] = (TextView) findViewById(ThemeManager.getThemeResourceId(this, R.id.second_of_week));
            weekLabels[2] = (TextView) findViewById(ThemeManager.getThemeResourceId(this, R.id.third_of_week));
            weekLabels[3] = (TextView) findViewById(ThemeManager.getThemeResourceId(this, R.id.fourth_of_week));
            weekLabels[4] = (TextView) findViewById(ThemeManager.getThemeResourceId(this, R.id.fifth_of_week));
            weekLabels[5] = (TextView) findViewById(ThemeManager.getThemeResourceId(this, R.id.sixth_of_week));
            weekLabels[6] = (TextView) findViewById(ThemeManager.getThemeResourceId(this, R.id.seventh_of_week));
            infoLayout = (RelativeLayout) findViewById(ThemeManager.getThemeResourceId(this, R.id.info_layout));
            newInfoLayout = (LinearLayout) findViewById(ThemeManager.getThemeResourceId(this, R.id.new_info_layout));
            ovulationText = (TextView) findViewById(ThemeManager.getThemeResourceId(this, R.id.ovulation_text));
            addNoteLayout = (RelativeLayout) findViewById(ThemeManager.getThemeResourceId(this, R.id.add_note_layout));
            newDateText = (TextView) findViewById(ThemeManager.getThemeResourceId(this, R.id.new_date));
            newInfoButton = (ImageButton) findViewById(ThemeManager.getThemeResourceId(this, R.id.new_bt_icon_info));
            newProgressBar = (ProgressBar) findViewById(ThemeManager.getThemeResourceId(this, R.id.new_progress_bar));
            // only the default skin has month navigation buttons
            if (ThemeManager.getThemePackageName(this).equals("")) {
                previousButton = (ImageButton) findViewById(ThemeManager.getThemeResourceId(this, R.id.bt_pre));
                nextButton = (ImageButton) findViewById(ThemeManager.getThemeResourceId(this, R.id.bt_next));
            }
            initBaseViews();
            // Screen size in pixels is passed to every cell view, and showCellInfo uses it for the
            // aspect test of the ad container.
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
            dataProvider = AppSettings.calendarDao;
            dateHelper = AppSettings.dateUtil;
            // onTouch feeds this detector for the grid and each cell, so swipes are handled by
            // CalendarSwipeGestureListener.
            gestureDetector = new GestureDetector(this, new CalendarSwipeGestureListener(this));
            calendarLayout.setClickable(true);
            calendarLayout.setFocusable(true);
            calendarLayout.setOnTouchListener(this);
            // selectedDay is first set to today and then replaced by the "last_id" extra, which
            // has the same default, so without the extra today is selected.
            Date date = new Date();
            date.setTime(System.currentTimeMillis());
            selectedDay = date.getDate();
            currentYear = date.getYear() + 1900;
            currentMonth = date.getMonth();
            currentDay = date.getDate();
            Intent intent = getIntent();
            selectedDay = intent.getIntExtra("last_id", date.getDate());
            fromTimeLine = intent.getBooleanExtra("from_time_line", false);
            // Without a "current_time" extra, the screen opens on the start of the current month.
            currentTime = intent.getLongExtra("current_time",
                    DateUtil.startOfMonth(DateUtil.toMillis(currentYear, currentMonth, currentDay)));
            moodIcons = new MoodListLoader(this).loadMoodOrder();
            symptomIcons = new SymptomLoader(this).loadSymptoms();
            backButton.setOnClickListener(new CalendarRefreshClickListener(this));
            titleText.setOnClickListener(new DateTimePickClickListener(this));
            timeLineButton.setOnClickListener(new TimeLineClickListener(this));
            infoButton.setOnClickListener(new OldUserHelpClickListener(this));
            progressBar.setOnClickListener(new NewUserHelpClickListener(this));
            // Chooses between the help buttons and the progress bars before any cell is shown.
            updateHelpIcons();
            // Column labels follow the first-day setting: 0 starts on Sunday, 1 on Monday and 6 on
            // Saturday. Any other value keeps the labels from the layout. refreshCalendar places
            // days with the same setting, so labels and days stay aligned only for these three
            // values.
            switch (AppSettings.getFirstDayOfWeek(this)) {
                case 0:
                    weekLabels[0].setText(getString(R.string.sunday));
                    weekLabels[1].setText(getString(R.string.monday));
                    weekLabels[2].setText(getString(R.string.tuesday));
                    weekLabels[3].setText(getString(R.string.wednesday));
                    weekLabels[4].setText(getString(R.string.thursday));
                    weekLabels[5].setText(getString(R.string.friday));
                    weekLabels[6].setText(getString(R.string.saturday));
                    break;
                case 1:
                    weekLabels[0].setText(getString(R.string.monday));
                    weekLabels[1].setText(getString(R.string.tuesday));
                    weekLabels[2].setText(getString(R.string.wednesday));
                    weekLabels[3].setText(getString(R.string.thursday));
                    weekLabels[4].setText(getString(R.string.friday));
                    weekLabels[5].setText(getString(R.string.saturday));
                    weekLabels[6].setText(getString(R.string.sunday));
                    break;
                case 6:
                    weekLabels[0].setText(getString(R.string.saturday));
                    weekLabels[1].setText(getString(R.string.sunday));
                    weekLabels[2].setText(getString(R.string.monday));
                    weekLabels[3].setText(getString(R.string.tuesday));
                    weekLabels[4].setText(getString(R.string.wednesday));
                    weekLabels[5].setText(getString(R.string.thursday));
                    weekLabels[6].setText(getString(R.string.friday));
                    break;
                default:
                    break;
            }
            newInfoButton.setOnClickListener(new OldUserHelpAltClickListener(this));
            newProgressBar.setOnClickListener(new CalendarHelpClickListener(this));
            // The same empty-package test as above: previousButton and nextButton are looked up
            // only for the default skin, so their listeners are attached only there.
            if (ThemeManager.getThemePackageName(this).equals("")) {
                previousButton.setOnClickListener(new CalendarPreviousMonthClickListener(this));
                nextButton.setOnClickListener(new CalendarNextMonthClickListener(this));
            }
            Intent startIntent = getIntent();
            if (startIntent != null) {
                // A nonzero "notification_pill_model" extra means the launch came with a pill
                // model to open.
                int pillModel = startIntent.getIntExtra("notification_pill_model", 0);
                if (pillModel != 0) {
                    // Any calendar instance already stored in AppConfig is finished and replaced
                    // by this one before NotePillActivity starts, so only this instance stays
                    // registered there.
                    if (AppConfig.getInstance().calendarActivity != null) {
                        AppConfig.getInstance().calendarActivity.finish();
                        AppConfig.getInstance().calendarActivity = null;
                    }
                    AppConfig.getInstance().calendarActivity = this;
                    Intent pillIntent = new Intent(this, NotePillActivity.class);
                    pillIntent.putExtra("model", pillModel);
                    startActivity(pillIntent);
                }
            }
            // Runs last, after all listeners are attached.
            new SkinErrorDialog(this).showSkinError();
        }
    }

    /**
     * Reached through the back key in onKeyDown. A launch from the timeline reopens
     * TimeLineActivity first, so back returns there and not to the previous task screen.
     */
    final void goBack() {
        if (fromTimeLine) {
            startActivity(new Intent(this, TimeLineActivity.class));
        }
        finish();
    }

    /**
     * Before "has_click_help" is set, the progress bars show in both the old and the new info
     * layout; afterwards the info buttons show. showCellInfo swaps the two layouts, so both pairs
     * are switched together.
     */
    final void updateHelpIcons() {
        if (AppSettings.getPreferences(this).getBoolean("has_click_help", false)) {
            infoButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            newInfoButton.setVisibility(View.VISIBLE);
            newProgressBar.setVisibility(View.GONE);
        } else {
            infoButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            newInfoButton.setVisibility(View.GONE);
            newProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws each time the screen returns, so changes made in other screens appear. It does
     * nothing after a failed inflation.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!initFailed) {
            refreshCalendar(currentTime);
            AppSettings.init();
            timeLineNewIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Works out the weekday of the 1st, the number of leading blank slots for the first-day
     * setting and the number of rows, then creates one cell view per slot. Only slots that hold a
     * real day get an id, a tag and listeners.
     */
    public final void refreshCalendar(long time) {
        titleText.setText(DateUtil.formatMonthYear(this, time, locale));
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        int year = instance.get(Calendar.YEAR);
        // Month is 1-based here, unlike Calendar.MONTH, because it indexes monthOffsets where
        // index 1 is January.
        int month = instance.get(Calendar.MONTH) + 1;
        // month offsets used to compute the weekday of the first day of the month
        int[] monthOffsets = new int[13];
        monthOffsets[2] = 3;
        monthOffsets[3] = 3;
        monthOffsets[4] = 6;
        monthOffsets[5] = 1;
        monthOffsets[6] = 4;
        monthOffsets[7] = 6;
        monthOffsets[8] = 2;
        monthOffsets[9] = 5;
        monthOffsets[11] = 3;
        monthOffsets[12] = 5;
        // Example for March 2024: leap year but month 3, so centuryOffset 6; yearInCycle 24 gives
        // 6 + 24 - 0 + 3 + 1 = 34, and (6 + 34) % 7 = 5, which is Friday. The result counts 0 as
        // Sunday through 6 as Saturday, the same numbering as the first-day setting. January and
        // February of a leap year use 5 because the leap day hasn't happened yet. Taking year %
        // 400 is enough because the Gregorian weekday pattern repeats every 400 years.
        boolean leapYear = year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
        int centuryOffset = leapYear && month < 3 ? 5 : 6;
        int yearInCycle = year % 400;
        int firstWeekday = (centuryOffset
                + (yearInCycle / 4 + yearInCycle - yearInCycle / 100 + monthOffsets[month] + 1)) % 7;
        int daysInMonth = instance.getActualMaximum(Calendar.DAY_OF_MONTH);
        int firstDayOfWeek = AppSettings.getFirstDayOfWeek(this);
        // slots is the number of leading blanks plus the days. For March 2024 with Monday first: 5
        // - 1 + 31 = 35. With Sunday as the 1st and Monday first, the other branch gives 7 - 1 + 0
        // = 6 blanks before the days.
        int slots;
        if (firstWeekday < firstDayOfWeek) {
            slots = 7 - firstDayOfWeek + firstWeekday + daysInMonth;
        } else {
            slots = firstWeekday - firstDayOfWeek + daysInMonth;
        }
        // Rounds slots up to whole weeks: 35 gives 5 rows and 36 gives 6.
        int rows = slots % 7 == 0 ? slots / 7 : slots / 7 + 1;
        CalendarCellBuilder builder = new CalendarCellBuilder();
        // The builder also fills dayOffsets, which is read right after this call, so it must be
        // read from this same builder.
        cells = builder.buildMonthCells(this, dateHelper, dataProvider, DateUtil.startOfMonth(time));
        HashMap<Integer, Integer> dayMarks = builder.dayOffsets;
        // Old rows are removed first, so repeated refreshes replace the grid instead of stacking a
        // new one under it.
        calendarLayout.removeAllViews();
        for (int row = 0; row < rows; row++) {
            LinearLayout rowLayout = new LinearLayout(this);
            rowLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int column = 0; column < 7; column++) {
                // position counts slots from 1. With the 1st on Friday (5) and Monday first (1),
                // position 5, which is column 4 of row 0, gives day 1. Days at or below 0 or above
                // daysInMonth are blank slots.
                int position = row * 7 + column + 1;
                int day;
                if (firstWeekday < firstDayOfWeek) {
                    day = position - firstWeekday - (7 - firstDayOfWeek);
                } else {
                    day = position - firstWeekday + firstDayOfWeek;
                }
                Cell cell;
                // Blank slots get a null cell. Their views get no id, tag or listeners, so they
                // ignore taps.
                if (day > 0 && day <= daysInMonth) {
                    cell = cells.get(day - 1);
                } else {
                    cell = null;
                }
                CalendarCell cellView;
                // The view class is chosen by skin package name: the two holo packages use
                // CalendarCellForHolo, the ios package uses CalendarCellForIOS, and any other
                // value uses CalendarCellForDefault.
                if (!ThemeManager.getThemePackageName(this).equals("com.dralavia.periodcalendar.skin.holo.blue")
                        && !ThemeManager.getThemePackageName(this).equals("com.dralavia.periodcalendar.skin.holo.green")) {
                    if (ThemeManager.getThemePackageName(this).equals("com.dralavia.periodcalendar.skin.ios")) {
                        cellView = new CalendarCellForIOS(this, cell, screenWidth, screenHeight);
                    } else {
                        cellView = new CalendarCellForDefault(this, cell, screenWidth, screenHeight);
                    }
                } else {
                    cellView = new CalendarCellForHolo(this, cell, screenWidth, screenHeight);
                }
                if (day > 0 && day <= daysInMonth) {
                    // The view id is the day number and the tag is the Cell, so the click and
                    // long-click listeners can find the day from the view alone.
                    cellView.setId(day);
                    cellView.setTag(cell);
                    cellView.setOnTouchListener(this);
                    cellView.setOnClickListener(new CalendarCellClickListener(this));
                    cellView.setOnLongClickListener(new CalendarCellLongClickListener(this));
                    // Only days that appear in dayOffsets get a position; the others keep the
                    // view's own default.
                    if (dayMarks.containsKey(day)) {
                        cellView.setPosition(dayMarks.get(Integer.valueOf(day)).intValue());
                    }
                }
                rowLayout.addView(cellView);
                // Blank slots can carry day numbers past the month's end. For example, selectedDay
                // 31 in a 30-day month matches a trailing blank, and showCellInfo then gets null
                // and leaves the details unchanged.
                if (selectedDay == day) {
                    cellView.setPressedState(true);
                    showCellInfo(cell);
                }
                // Today is compared with the date captured in onCreate, so the marked cell doesn't
                // move if the date changes while the screen stays open.
                if (instance.get(Calendar.YEAR) == currentYear && instance.get(Calendar.MONTH) == currentMonth
                        && day == currentDay) {
                    cellView.select();
                }
                // Color 0 is fully transparent, so only the cell's own drawing shows.
                cellView.setBackgroundColor(0);
            }
            calendarLayout.addView(rowLayout);
        }
    }

    /**
     * Static bridge to the private showCellInfo; it passes the cell through unchanged, including
     * null.
     */
    static void displayCellInfo(CalendarActivity activity, Cell cell) {
        activity.showCellInfo(cell);
    }

    /**
     * Fills the detail rows from top to bottom, alternating their backgrounds through rowIndex. It
     * then builds the note text, may open the pending menu and chooses between the info layout and
     * the new-info layout. A null cell changes nothing.
     */
    private void showCellInfo(Cell cell) {
        if (cell != null) {
            int temperatureUnit = AppSettings.getTemperatureUnit(this);
            int weightUnit = AppSettings.getWeightUnit(this);
            hasNoteDetails = false;
            // counts the shown rows so their backgrounds can alternate
            int rowIndex = 0;
            NoteCompat note = cell.getNote();
            // A temperature of 0.0 counts as no entry and hides the row.
            if (note.getTemperature() != 0.0) {
                tempLayout.setVisibility(View.VISIBLE);
                tempLayout.setBackgroundDrawable(ThemeManager.getThemeDrawable(this, R.drawable.bg_calendar_info_list_null));
                BigDecimal celsius = new BigDecimal(cell.getNote().getTemperature());
                // The stored value is taken as Celsius; any nonzero unit converts it as C * 9 / 5
                // + 32, where rounding mode 4 is ROUND_HALF_UP. For example 36.6 gives 65.88 + 32
                // = 97.88. The unit setting also indexes the temperature_unit array, so that
                // array's order has to match the setting values.
                BigDecimal shown = (temperatureUnit != 0
                        ? celsius.multiply(new BigDecimal(9.0)).divide(new BigDecimal(5.0), 5, 4)
                        .add(new BigDecimal(32.0)) : celsius).setScale(2, 4);
                String[] units = getResources().getStringArray(R.array.temperature_unit);
                tempText.setText(new StringBuilder(String.valueOf(shown.doubleValue())).append(units[temperatureUnit])
                        .toString());
                hasNoteDetails = true;
                // Temperature is always the first row, so rowIndex becomes 1 and the next row gets
                // the other background.
                rowIndex = 1;
            } else {
                tempLayout.setVisibility(View.GONE);
            }
            if (note.getWeight() != 0.0) {
                weightLayout.setVisibility(View.VISIBLE);
                // Even rowIndex values use the "_null" background and odd ones the other, giving
                // alternating stripes in display order.
                if (rowIndex % 2 == 0) {
                    weightLayout.setBackgroundDrawable(ThemeManager.getThemeDrawable(this,
                            R.drawable.bg_calendar_info_list_null));
                } else {
                    weightLayout.setBackgroundDrawable(ThemeManager.getThemeDrawable(this, R.drawable.bg_calendar_info_list));
                }
                // The stored weight is treated as pounds. Unit 0 shows it with the lb suffix, and
                // any other unit converts it to kilograms, so 150 becomes 68.0388555, which rounds
                // to 68.04 kg.
                if (weightUnit != 0) {
                    BigDecimal weight = new BigDecimal(cell.getNote().getWeight()).multiply(new BigDecimal(0.45359237))
                            .setScale(2, 4);
                    weightText.setText(new StringBuilder(String.valueOf(weight.doubleValue()))
                            .append(getString(R.string.kg)).toString());
                } else {
                    BigDecimal weight = new BigDecimal(cell.getNote().getWeight()).setScale(2, 4);
                    weightText.setText(new StringBuilder(String.valueOf(weight.doubleValue()))
                            .append(getString(R.string.lb)).toString());
                }
                rowIndex++;
                hasNoteDetails = true;
            } else {
                weightLayout.setVisibility(View.GONE);
            }
            moodList.removeAllViews();
            // A leading "#" is stripped, and a lone "#" means no moods, so the row is hidden.
            String moodIds = "" + note.getMoods();
            if (moodIds.startsWith("#")) {
                if (moodIds.length() > 1) {
                    moodIds = moodIds.substring(1);
                } else {
                    moodIds = "";
                }
            }
            // True only when there are no moods; the symptom loop and the note text below may
            // still clear it.
            boolean showAdContainer;
            if (!moodIds.equals("")) {
                moodLayout.setVisibility(View.VISIBLE);
                if (rowIndex % 2 == 0) {
                    moodLayout.setBackgroundDrawable(ThemeManager.getThemeDrawable(this,
                            R.drawable.bg_calendar_info_list_null));
                } else {
                    moodLayout.setBackgroundDrawable(ThemeManager.getThemeDrawable(this, R.drawable.bg_calendar_info_list));
                }
                StringTokenizer tokenizer = new StringTokenizer(moodIds, ",");
                int moodCount = 0;
                // moodCount grows before the check, so the seventh token ends the loop and at most
                // six icons are shown.
                while (tokenizer.hasMoreElements()) {
                    moodCount++;
                    if (moodCount > 6) {
                        break;
                    }
                    // Each token must be an integer that is a key of moodIcons; the icon comes
                    // from its "img" entry.
                    HashMap<String, Integer> mood = moodIcons.get(Integer.valueOf("" + tokenizer.nextElement()));
                    ImageView view = new ImageView(this);
                    float density = AppSettings.getDensity(this);
                    // Icons are 30 density-independent pixels square, scaled by the screen
                    // density.
                    view.setLayoutParams(new ViewGroup.LayoutParams((int) (30.0F * density), (int) (density * 30.0F)));
                    view.setBackgroundDrawable(ThemeManager.getThemeDrawable(this, mood.get("img").intValue()));
                    moodList.addView(view);
                }
                rowIndex++;
                hasNoteDetails = true;
                showAdContainer = false;
            } else {
                moodLayout.setVisibility(View.GONE);
                showAdContainer = true;
            }
            symptomList.removeAllViews();
            String symptomIds = "" + note.getSymptoms();
            if (!symptomIds.equals("")) {
                // symptom id -> level, stored as "id:level" items separated by '#'
                HashMap<Integer, Integer> levels = new HashMap<>();
                StringTokenizer tokenizer = new StringTokenizer(symptomIds, "#");
                while (tokenizer.hasMoreElements()) {
                    String item = tokenizer.nextElement().toString();
                    // The id is everything before the last ":" and the level everything after it,
                    // so "3:2#24:4" gives {3=2, 24=4}. A repeated id keeps its last level.
                    levels.put(Integer.valueOf(item.substring(0, item.lastIndexOf(":"))),
                            Integer.valueOf(item.substring(item.lastIndexOf(":") + 1)));
                }
                // Counts symptom rows shown so far; the limit is six, including symptom 24.
                int shownCount = 0;
                // symptom 24 is always listed first
                if (levels.containsKey(24)) {
                    int level = levels.get(24);
                    HashMap<String, Integer> symptom = symptomIcons.get(24);
                    LinearLayout layout = (LinearLayout) ThemeManager.inflateThemeLayout(this, R.layout.calendar_info_list_sypm);
                    if (rowIndex % 2 == 0) {
                        layout.setBackgroundDrawable(ThemeManager.getThemeDrawable(this,
                                R.drawable.bg_calendar_info_list_null));
                    } else {
                        layout.setBackgroundDrawable(ThemeManager.getThemeDrawable(this, R.drawable.bg_calendar_info_list));
                    }
                    rowIndex++;
                    ((ImageView) layout.findViewById(ThemeManager.getThemeResourceId(this, R.id.sypm_img)))
                            .setBackgroundDrawable(ThemeManager.getThemeDrawable(this, symptom.get("img").intValue()));
                    // Level 1 leaves one star, 2 leaves two and 3 leaves three; level 4 or any
                    // other value hits default and keeps all of them. The first star is never
                    // hidden.
                    ImageView star2 = (ImageView) layout.findViewById(ThemeManager.getThemeResourceId(this, R.id.star_2));
                    ImageView star3 = (ImageView) layout.findViewById(ThemeManager.getThemeResourceId(this, R.id.star_3));
                    ImageView star4 = (ImageView) layout.findViewById(ThemeManager.getThemeResourceId(this, R.id.star_4));
                    // falls through: a lower level hides every higher star
                    switch (level) {
                        case 1:
                            star2.setVisibility(View.GONE);
                        case 2:
                            star3.setVisibility(View.GONE);
                        case 3:
                            star4.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                    symptomList.addView(layout);
                    shownCount = 1;
                }
                // HashMap iteration order decides which other symptoms appear, not the stored
                // order. The check runs first, so when 24 is present only five others fit.
                for (Integer key : levels.keySet()) {
                    int symptomId = key;
                    if (shownCount >= 6) {
                        break;
                    }
                    if (symptomId != 24) {
                        shownCount++;
                        int level = levels.get(symptomId);
                        HashMap<String, Integer> symptom = symptomIcons.get(symptomId);
                        LinearLayout layout = (LinearLayout) ThemeManager.inflateThemeLayout(this,
                                R.layout.calendar_info_list_sypm);
                        if (rowIndex % 2 == 0) {
                            layout.setBackgroundDrawable(ThemeManager.getThemeDrawable(this,
                                    R.drawable.bg_calendar_info_list_null));
                        } else {
                            layout.setBackgroundDrawable(ThemeManager.getThemeDrawable(this,
                                    R.drawable.bg_calendar_info_list));
                        }
                        rowIndex++;
                        ((ImageView) layout.findViewById(ThemeManager.getThemeResourceId(this, R.id.sypm_img)))
                                .setBackgroundDrawable(ThemeManager.getThemeDrawable(this, symptom.get("img").intValue()));
                        ImageView star2 = (ImageView) layout.findViewById(ThemeManager.getThemeResourceId(this, R.id.star_2));
                        ImageView star3 = (ImageView) layout.findViewById(ThemeManager.getThemeResourceId(this, R.id.star_3));
                        ImageView star4 = (ImageView) layout.findViewById(ThemeManager.getThemeResourceId(this, R.id.star_4));
                        // falls through: a lower level hides every higher star
                        switch (level) {
                            case 1:
                                star2.setVisibility(View.GONE);
                            case 2:
                                star3.setVisibility(View.GONE);
                            case 3:
                                star4.setVisibility(View.GONE);
                                break;
                            default:
                                break;
                        }
                        symptomList.addView(layout);
                    }
                    // Runs on every pass, including the pass over id 24, so any parsed symptom
                    // hides the ad container.
                    showAdContainer = false;
                    hasNoteDetails = true;
                }
            }
            // These flags read the raw note fields and decide whether the text area is shown at
            // all.
            boolean hasNote = note.getNote() != null && !note.getNote().equals("");
            boolean hasPill = note.getPill() != null && !note.getPill().equals("");
            boolean hasMoods = note.getMoods() != null && !note.getMoods().equals("");
            boolean hasSymptoms = note.getSymptoms() != null && !note.getSymptoms().equals("");
            boolean hasOvulationTest = note.getOvulationTest() != 0;
            // Loaded once and reused for later cells until openEntry clears the list.
            if (pills == null) {
                pills = AppSettings.pillStore.loadPills(this, AppSettings.getCurrentUid(this));
            }
            String pillText = PillReminderText.buildReminderText(this, pills, cell.getNote(), locale);
            boolean hasPillText = pillText != null && !pillText.equals("");
            // A mood string that is only "#" counts as empty here too, matching the icon row
            // above.
            if (hasMoods && note.getMoods().startsWith("#") && note.getMoods().length() <= 1) {
                hasMoods = false;
            }
            // Intimacy counts as a detail for the menu choice, but hasInfo below doesn't include
            // it.
            if (note.isIntimate()) {
                hasNoteDetails = true;
            }
            // With nothing to list, the text area is hidden, and tapping the note layout goes to
            // CalendarBlankAreaClickListener instead.
            if (!hasNote && !hasPill && !hasMoods && !hasSymptoms && !hasOvulationTest) {
                noteScroll.setVisibility(View.GONE);
                noteTextLayout.setOnClickListener(new CalendarBlankAreaClickListener(this, cell));
            } else {
                hasNoteDetails = true;
                showAdContainer = false;
                noteScroll.setVisibility(View.VISIBLE);
                // Sections are appended in this order: ovulation test, note with pill reminder,
                // pills, moods, symptoms.
                StringBuffer buffer = new StringBuffer();
                if (hasOvulationTest) {
                    buffer.append(getResources().getString(R.string.notelist_ovulation_test)).append(":  ");
                    // A positive test value prints the positive result and a negative one the
                    // negative result; zero never reaches here.
                    if (note.getOvulationTest() > 0) {
                        buffer.append(getResources().getString(R.string.result_position)).append("\n\n");
                    } else {
                        buffer.append(getResources().getString(R.string.result_negative)).append("\n\n");
                    }
                }
                // The note label is also written when only pillText exists, followed by the note
                // field and then the reminder text on its own line.
                if (hasNote || hasPillText) {
                    buffer.append(getResources().getString(R.string.notelist_note)).append(":  ")
                            .append(note.getNote());
                    buffer.append("\n");
                    buffer.append(pillText).append("\n");
                }
                if (hasPill) {
                    // Example: "A,B," becomes "A,  B,  ", trim gives "A,  B,", and dropping the
                    // last character leaves "A,  B". The stored list is expected to end with a
                    // comma.
                    String pill = note.getPill().replace(",", ",  ").trim();
                    buffer.append(getResources().getString(R.string.notelist_pill)).append(":  ")
                            .append(pill.substring(0, pill.length() - 1)).append("\n\n");
                }
                if (hasMoods) {
                    String moods = note.getMoods();
                    if (moods.startsWith("#")) {
                        if (moods.length() > 1) {
                            moods = moods.substring(1);
                        } else {
                            moods = "";
                        }
                    }
                    // Each name is followed by ",  ", so trimming and dropping the last character
                    // removes the final comma. "Happy,  Calm,  " becomes "Happy,  Calm".
                    StringTokenizer tokenizer = new StringTokenizer(moods, ",");
                    StringBuffer moodNames = new StringBuffer();
                    // When set, the rename JSON has the form
                    // {"mood_rename_list":[{"<id>":"<name>"}, ...]}. The first object holding the
                    // id wins, and unmatched ids fall back to the resource name.
                    String moodRenames = AppSettings.getMoodRenameJson(this);
                    if (moodRenames.equals("")) {
                        while (tokenizer.hasMoreElements()) {
                            moodNames.append(getResources()
                                    .getString(moodIcons.get(Integer.valueOf("" + tokenizer.nextElement())).get("name")
                                    .intValue())).append(",  ");
                        }
                    } else {
                        try {
                            JSONArray jsonArray = new JSONObject(moodRenames).getJSONArray("mood_rename_list");
                            while (tokenizer.hasMoreElements()) {
                                String moodId = "" + tokenizer.nextElement();
                                boolean renamed = false;
                                for (int index = 0; index < jsonArray.length(); index++) {
                                    JSONObject object = jsonArray.getJSONObject(index);
                                    if (object.has(moodId)) {
                                        moodNames.append(object.get(moodId).toString()).append(",  ");
                                        renamed = true;
                                        break;
                                    }
                                }
                                if (renamed) {
                                    continue;
                                }
                                moodNames.append(getResources()
                                        .getString(moodIcons.get(Integer.valueOf(moodId)).get("name").intValue()))
                                        .append(",  ");
                            }
                        } catch (JSONException e) {
                            AnalyticsTracker.trackException(this, pageName, e, true);
                            e.printStackTrace();
                        }
                    }
                    String moodText = moodNames.toString().trim();
                    buffer.append(getResources().getString(R.string.notelist_mood)).append(":  ")
                            .append(moodText.substring(0, moodText.length() - 1)).append("\n\n");
                }
                if (hasSymptoms) {
                    String symptoms = note.getSymptoms();
                    StringTokenizer tokenizer = new StringTokenizer(symptoms, "#");
                    // Names are grouped by level so the text can list the strongest symptoms
                    // first.
                    StringBuffer level1Names = new StringBuffer();
                    StringBuffer level2Names = new StringBuffer();
                    StringBuffer level3Names = new StringBuffer();
                    StringBuffer level4Names = new StringBuffer();
                    String symptomRenames = AppSettings.getSymptomRenameJson(this);
                    if (symptomRenames.equals("")) {
                        while (tokenizer.hasMoreElements()) {
                            String item = "" + tokenizer.nextElement();
                            int symptomId = Integer.valueOf(item.substring(0, item.lastIndexOf(":")));
                            // Levels outside 1 to 4 are skipped, so such a symptom appears in no
                            // group.
                            switch (Integer.valueOf(item.substring(item.lastIndexOf(":") + 1))) {
                                case 1:
                                    level1Names.append(getResources()
                                            .getString(symptomIcons.get(Integer.valueOf(symptomId)).get("name")
                                            .intValue())).append(",  ");
                                    break;
                                case 2:
                                    level2Names.append(getResources()
                                            .getString(symptomIcons.get(Integer.valueOf(symptomId)).get("name")
                                            .intValue())).append(",  ");
                                    break;
                                case 3:
                                    level3Names.append(getResources()
                                            .getString(symptomIcons.get(Integer.valueOf(symptomId)).get("name")
                                            .intValue())).append(",  ");
                                    break;
                                case 4:
                                    level4Names.append(getResources()
                                            .getString(symptomIcons.get(Integer.valueOf(symptomId)).get("name")
                                            .intValue())).append(",  ");
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        try {
                            // Same lookup as for moods, under "symp_rename_list". A renamed
                            // symptom goes into the group of its level and skips the resource
                            // name.
                            JSONArray jsonArray = new JSONObject(symptomRenames).getJSONArray("symp_rename_list");
                            while (tokenizer.hasMoreElements()) {
                                String item = "" + tokenizer.nextElement();
                                int symptomId = Integer.valueOf(item.substring(0, item.lastIndexOf(":")));
                                int level = Integer.valueOf(item.substring(item.lastIndexOf(":") + 1));
                                boolean renamed = false;
                                for (int index = 0; index < jsonArray.length(); index++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(index);
                                    if (!jsonObject.has(String.valueOf(symptomId))) {
                                        continue;
                                    }
                                    switch (level) {
                                        case 1:
                                            level1Names.append(jsonObject.get(String.valueOf(symptomId)).toString())
                                                    .append(",  ");
                                            break;
                                        case 2:
                                            level2Names.append(jsonObject.get(String.valueOf(symptomId)).toString())
                                                    .append(",  ");
                                            break;
                                        case 3:
                                            level3Names.append(jsonObject.get(String.valueOf(symptomId)).toString())
                                                    .append(",  ");
                                            break;
                                        case 4:
                                            level4Names.append(jsonObject.get(String.valueOf(symptomId)).toString())
                                                    .append(",  ");
                                            break;
                                        default:
                                            break;
                                    }
                                    renamed = true;
                                    break;
                                }
                                if (renamed) {
                                    continue;
                                }
                                switch (level) {
                                    case 1:
                                        level1Names.append(getResources()
                                                .getString(symptomIcons.get(Integer.valueOf(symptomId)).get("name")
                                                .intValue())).append(",  ");
                                        break;
                                    case 2:
                                        level2Names.append(getResources()
                                                .getString(symptomIcons.get(Integer.valueOf(symptomId)).get("name")
                                                .intValue())).append(",  ");
                                        break;
                                    case 3:
                                        level3Names.append(getResources()
                                                .getString(symptomIcons.get(Integer.valueOf(symptomId)).get("name")
                                                .intValue())).append(",  ");
                                        break;
                                    case 4:
                                        level4Names.append(getResources()
                                                .getString(symptomIcons.get(Integer.valueOf(symptomId)).get("name")
                                                .intValue())).append(",  ");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            AnalyticsTracker.trackException(this, pageName, e, true);
                            e.printStackTrace();
                        }
                    }
                    // Groups are written from four plus signs down to one; empty groups are left
                    // out, and each group loses its trailing comma.
                    buffer.append(getResources().getString(R.string.notelist_symptom)).append(":\n");
                    String level4Text = level4Names.toString().trim();
                    if (level4Text.length() > 0) {
                        buffer.append("++++\n").append(level4Text.substring(0, level4Text.length() - 1)).append("\n");
                    }
                    String level3Text = level3Names.toString().trim();
                    if (level3Text.length() > 0) {
                        buffer.append("+++\n").append(level3Text.substring(0, level3Text.length() - 1)).append("\n");
                    }
                    String level2Text = level2Names.toString().trim();
                    if (level2Text.length() > 0) {
                        buffer.append("++\n").append(level2Text.substring(0, level2Text.length() - 1)).append("\n");
                    }
                    String level1Text = level1Names.toString().trim();
                    if (level1Text.length() > 0) {
                        buffer.append("+\n").append(level1Text.substring(0, level1Text.length() - 1)).append("\n");
                    }
                }
                noteText.setText(buffer);
                // Touches on the note text are handled per cell, so the listener is replaced each
                // time a day with text is shown.
                noteScroll.setOnTouchListener(new CalendarCellTouchListener(this, cell));
            }
            // The note list area gets a fresh click listener for every shown cell, whether or not
            // it has text.
            noteListLayout.setOnClickListener(new CalendarSideListNoteClickListener(this, cell));
            if (adContainer != null && (adView != null || adViewBackup != null)) {
                // The ad container can only show on tall screens: 1080x1920 gives 0.5625 and
                // qualifies, while 1200x1600 gives 0.75 and always hides it.
                if ((float) screenWidth / screenHeight < 0.6666667F) {
                    if (showAdContainer) {
                        adContainer.setVisibility(View.VISIBLE);
                    } else {
                        adContainer.setVisibility(View.GONE);
                    }
                } else {
                    adContainer.setVisibility(View.GONE);
                }
            }
            if (pendingPeriodDialog) {
                // With nothing recorded yet and the first-period setting on, the start date picker
                // opens instead of a menu.
                if (AppSettings.shouldPickFirstPeriod(this) && AppSettings.periods.size() == 0) {
                    showPeriodStartPicker(cell.getNote().getDate());
                } else {
                    int menuType;
                    // Menus 1 and 2 offer a period start, 3 and 4 a period end, and 5 and 6 only
                    // note actions. The even member of each pair adds edit and delete and is
                    // usually chosen when the day has details.
                    if (AppSettings.periods.size() == 0) {
                        menuType = hasNoteDetails ? 2 : 1;
                    } else {
                        // The code treats index 0 as the latest period and the last element as the
                        // earliest one.
                        ArrayList<PeriodCompat> periods = AppSettings.periods;
                        long firstStart = periods.get(periods.size() - 1).getMenses_start();
                        PeriodCompat latest = periods.get(0);
                        long latestStart = latest.getMenses_start();
                        long date = cell.getNote().getDate();
                        // Before the earliest recorded start, a day within three days of it gets
                        // the note menus, and any earlier day gets the start menus.
                        if (date < firstStart) {
                            menuType = DateUtil.daysBetween(date, firstStart) < 4 ? hasNoteDetails ? 6 : 5
                                    : hasNoteDetails ? 2 : 1;
                        } else if (date >= latestStart) {
                            int periodLength = latest.getMensesLengthOrZero(false);
                            // A recorded, non-predicted menses day gets the end menus while the
                            // latest length is negative, and the note menus otherwise.
                            if (cell.isMensesDay() && !cell.isPrediction()) {
                                menuType = periodLength < 0 ? !cell.isMensesStart() && !hasNoteDetails ? 3 : 4
                                        : !cell.isMensesStart() && !cell.isMensesEnd() && !hasNoteDetails ? 5 : 6;
                            } else if (periodLength < 0) {
                                // Example: with the latest start on the 1st and a length of -5,
                                // periodEnd is the 6th, and the 12th, six days on, still gets the
                                // end menus.
                                long periodEnd = DateUtil.addDays(latestStart, Math.abs(periodLength));
                                menuType = DateUtil.daysBetween(periodEnd, date) < 10 ? hasNoteDetails ? 4 : 3
                                        : hasNoteDetails ? 2 : 1;
                            } else {
                                // Within three days of the latest start the note menus show; later
                                // days get the start menus.
                                menuType = DateUtil.daysBetween(latestStart, date) < 4 ? hasNoteDetails ? 6 : 5
                                        : hasNoteDetails ? 2 : 1;
                            }
                        } else {
                            // Days between the earliest and the latest start only get the note
                            // menus.
                            menuType = !cell.isMensesStart() && !cell.isMensesEnd() && !hasNoteDetails ? 5 : 6;
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    switch (menuType) {
                        case 1:
                            builder.setItems(new String[]{getString(R.string.main_period_start),
                                    getString(R.string.add_more),
                                    getString(R.string.legend_title)}, new CalendarCellMenuListener(this, cell));
                            break;
                        case 2:
                            builder.setItems(new String[]{getString(R.string.main_period_start),
                                    getString(R.string.edit),
                                    getString(R.string.legend_title),
                                    getString(R.string.delete)}, new StartMenuListener(this, cell));
                            break;
                        case 3:
                            builder.setItems(new String[]{getString(R.string.main_period_end),
                                    getString(R.string.add_more),
                                    getString(R.string.legend_title)}, new EndMenuListener(this, cell));
                            break;
                        case 4:
                            builder.setItems(new String[]{getString(R.string.main_period_end),
                                    getString(R.string.edit),
                                    getString(R.string.legend_title),
                                    getString(R.string.delete)}, new EndDeleteMenuListener(this, cell));
                            break;
                        case 5:
                            builder.setItems(new String[]{getString(R.string.add_note),
                                    getString(R.string.legend_title)}, new NoteAddMenuListener(this, cell));
                            break;
                        case 6:
                            builder.setItems(new String[]{getString(R.string.edit),
                                    getString(R.string.legend_title),
                                    getString(R.string.delete)}, new NoteEditMenuListener(this, cell));
                            break;
                        default:
                            break;
                    }
                    builder.setOnCancelListener(new CalendarCancelListener(this));
                    // dialogShowing stops a second menu from stacking. CalendarCancelListener is
                    // expected to reset it.
                    if (!dialogShowing) {
                        dialogShowing = true;
                        builder.show();
                    }
                }
                // Cleared even when the menu was skipped because another dialog was showing, so
                // one request shows at most one menu.
                pendingPeriodDialog = false;
            }
            // The add-note area also gets its listener each time a cell is shown.
            addNoteLayout.setOnClickListener(new CalendarAddNoteClickListener(this, cell));
            // hasInfo includes weight and temperature but not intimacy, so a day with only
            // intimacy uses the new-info layout.
            boolean hasWeight = note.getWeight() != 0.0;
            boolean hasTemperature = note.getTemperature() != 0.0;
            boolean hasInfo = hasNote || hasPill || hasMoods || hasSymptoms || hasOvulationTest || hasWeight
                    || hasTemperature;
            // The chance is forced to -1 when the feature is off, when nothing is recorded or the
            // day is before the earliest start, or when the matching period is a pregnancy. With
            // no matching period, pregnancy mode does the same.
            if (AppSettings.isPregnancyChanceEnabled(this) && AppSettings.periods != null
                    && AppSettings.periods.size() != 0 && cell.getNote().getDate()
                    >= AppSettings.periods.get(AppSettings.periods.size() - 1).getMenses_start()) {
                PeriodCompat period = DateUtil.findCurrentPeriod(this, cell.getNote().getDate());
                if (period != null && period.isPregnancy()
                        || period == null && AppSettings.isPregnancyMode(this)) {
                    cell.setPregnancy_chance(-1);
                }
            } else {
                cell.setPregnancy_chance(-1);
            }
            if (hasInfo) {
                infoLayout.setVisibility(View.VISIBLE);
                newInfoLayout.setVisibility(View.GONE);
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(currentTime);
                instance.set(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), cell.getDay());
                String text = noteText.getText().toString();
                // Chances 0, 1 and 2 append low, medium and high after the note text; -1 or any
                // other value appends nothing.
                switch (cell.getPregnancy_chance()) {
                    case 0:
                        noteText.setText(new StringBuilder(String.valueOf(text))
                                .append(getString(R.string.pregnancy_chance)).append(": ")
                                .append(getString(R.string.low)).toString());
                        break;
                    case 1:
                        noteText.setText(new StringBuilder(String.valueOf(text))
                                .append(getString(R.string.pregnancy_chance)).append(": ")
                                .append(getString(R.string.medium)).toString());
                        break;
                    case 2:
                        noteText.setText(new StringBuilder(String.valueOf(text))
                                .append(getString(R.string.pregnancy_chance)).append(": ")
                                .append(getString(R.string.high)).toString());
                        break;
                    default:
                        break;
                }
            } else {
                infoLayout.setVisibility(View.GONE);
                newInfoLayout.setVisibility(View.VISIBLE);
                // Fertile and ovulation days are only named when the ovulation setting is on; an
                // ovulation day takes precedence over a fertile one.
                boolean showFertility = AppSettings.isOvulationEnabled(this) && (cell.isFertile() || cell.isOvulation());
                ovulationText.setVisibility(View.VISIBLE);
                String string;
                if (showFertility) {
                    if (cell.isOvulation()) {
                        string = getString(R.string.ovulation_day);
                        ovulationText.setCompoundDrawablesWithIntrinsicBounds(
                                ThemeManager.getThemeDrawable(this, R.drawable.icon_ovulation), null, null, null);
                    } else {
                        string = getString(R.string.fertile_active);
                        ovulationText.setCompoundDrawablesWithIntrinsicBounds(
                                ThemeManager.getThemeDrawable(this, R.drawable.icon_fertile), null, null, null);
                    }
                } else {
                    ovulationText.setText("");
                    ovulationText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    string = "";
                }
                // With no fertility text and chance -1, the line is hidden. Otherwise the two
                // parts are joined with ", ", for example the ovulation text followed by the
                // high-chance text.
                switch (cell.getPregnancy_chance()) {
                    case -1:
                        if (string.equals("")) {
                            ovulationText.setVisibility(View.GONE);
                            break;
                        }
                        ovulationText.setText(string);
                        break;
                    case 0:
                        ovulationText.setText(new StringBuilder(String.valueOf(string.equals("") ? ""
                                : new StringBuilder(String.valueOf(string)).append(", ").toString()))
                                .append(getString(R.string.pregnancy_low)).toString());
                        break;
                    case 1:
                        ovulationText.setText(new StringBuilder(String.valueOf(string.equals("") ? ""
                                : new StringBuilder(String.valueOf(string)).append(", ").toString()))
                                .append(getString(R.string.pregnancy_medium)).toString());
                        break;
                    case 2:
                        ovulationText.setText(new StringBuilder(String.valueOf(string.equals("") ? ""
                                : new StringBuilder(String.valueOf(string)).append(", ").toString()))
                                .append(getString(R.string.pregnancy_high)).toString());
                        break;
                    default:
                        break;
                }
                ovulationText.requestFocus();
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(currentTime);
                // The shown date combines currentTime's year and month with the cell's day.
                instance.set(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), cell.getDay());
                newDateText.setText(DateUtil.formatDate(this, instance.getTimeInMillis(), locale));
            }
        }
    }

    /**
     * Listed language codes open CalendarLegendActivity, and every other language opens
     * LegendActivity.
     */
    static void openLegend(CalendarActivity activity) {
        String language = activity.locale.getLanguage().toLowerCase();
        activity.startActivity(!language.equals("mk") && !language.equals("sr") && !language.equals("cs")
                && !language.equals("my") && !language.equals("en") && !language.equals("ru")
                && !language.equals("zh") && !language.equals("es") && !language.equals("ko")
                && !language.equals("pt") && !language.equals("da") && !language.equals("de")
                && !language.equals("fr") && !language.equals("hi") && !language.equals("it")
                && !language.equals("pl") && !language.equals("cs") && !language.equals("sv")
                ? new Intent(activity, LegendActivity.class) : new Intent(activity, CalendarLegendActivity.class));
    }

    /**
     * The entry screen gets the day's millis built from currentTime's month plus the cell's day.
     * pills is cleared so reminders are reloaded afterwards.
     */
    static void openEntry(CalendarActivity activity, Cell cell) {
        Intent intent = new Intent(activity, CalendarEntryActivity.class);
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(activity.currentTime);
        intent.putExtra("date", DateUtil.toMillis(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH),
                cell.getDay()));
        activity.startActivity(intent);
        activity.pills = null;
    }

    /**
     * A real, non-predicted period start gets a three-way choice handled by CellStartListener; any
     * other day goes straight to the single delete prompt.
     */
    static void confirmDelete(CalendarActivity activity, Cell cell) {
        if (cell.isMensesStart() && !cell.isPrediction()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.calendar_delete_title));
            builder.setItems(new String[]{activity.getString(R.string.remove_period),
                    activity.getString(R.string.delete_all),
                    activity.getString(R.string.cancel)}, new CellStartListener(activity, cell));
            builder.create();
            builder.show();
        } else {
            activity.showDeleteDialog(cell);
        }
    }

    static void showDeleteTip(CalendarActivity activity, Cell cell) {
        activity.showDeleteDialog(cell);
    }

    /**
     * The prompt names the cell's date. Delete goes to CellDeleteListener, and cancel only closes
     * the dialog.
     */
    private void showDeleteDialog(Cell cell) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.tip));
        Object[] formatArgs = new Object[1];
        formatArgs[0] = DateUtil.formatDate(this, cell.getNote().getDate(), locale);
        builder.setMessage(getString(R.string.delete_info_tip, formatArgs));
        builder.setPositiveButton(getString(R.string.delete), new CellDeleteListener(this, cell));
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.create();
        builder.show();
    }

    /**
     * Checks run in order: pregnancy mode on or after the latest start shows PregnancyDialog, a
     * date more than 100 days ahead shows AheadDialog, and a start near an existing one shows
     * EarlyStartDialog. Only a date passing all three checks is saved.
     */
    static void startPeriod(CalendarActivity activity, long date) {
        if (AppSettings.isPregnancyMode(activity) && AppSettings.periods.size() > 0
                && date >= AppSettings.periods.get(0).getMenses_start()) {
            new PregnancyDialog().showPregnancyDialog(activity, 0);
        } else {
            if (DateUtil.daysBetween(System.currentTimeMillis(), date) > 100) {
                new AheadDialog().showAheadDialog(activity, System.currentTimeMillis(), date, activity.locale);
            } else {
                PeriodCompat nearPeriod = DateUtil.findPeriod(date);
                if (nearPeriod != null) {
                    int days = DateUtil.daysBetween(nearPeriod.getMenses_start(), date);
                    // A start within 3 days of a nearby period's start is handed to
                    // EarlyStartDialog instead of being saved.
                    if (Math.abs(days) < 4) {
                        new EarlyStartDialog().showEarlyStartTip(activity, nearPeriod, days, null);
                        return;
                    }
                }
                // The new period carries only its start date. After saving, the widget and the
                // current month are refreshed.
                PeriodCompat period = new PeriodCompat();
                period.setMenses_start(date);
                DateUtil.insertPeriod(activity, period);
                WidgetUpdater.update(activity);
                activity.refreshCalendar(activity.currentTime);
            }
        }
    }

    static void endPeriod(CalendarActivity activity, long date) {
        // An end date is accepted only when a period exists and the date is on or after the
        // earliest start; otherwise a toast asks for a start first.
        if (AppSettings.periods.size() > 0 && date
                >= AppSettings.periods.get(AppSettings.periods.size() - 1).getMenses_start()) {
            if (AppSettings.isPregnancyMode(activity) && AppSettings.periods.size() > 0
                    && date >= AppSettings.periods.get(0).getMenses_start()) {
                new PregnancyDialog().showPregnancyDialog(activity, 0);
            } else {
                PeriodLengthChecker checkDialog = new PeriodLengthChecker();
                // Some end dates need confirmation from PeriodLengthChecker before they are
                // saved.
                if (PeriodLengthChecker.isPeriodTooLong(date)) {
                    checkDialog.showEndDateTooLongDialog(activity, null);
                } else {
                    // Saved ends refresh the widget and redraw the month in currentTime, as a
                    // start does.
                    DateUtil.setPeriodEnd(activity, date);
                    WidgetUpdater.update(activity);
                    activity.refreshCalendar(activity.currentTime);
                }
            }
        } else {
            // The toast helper receives the activity through a WeakReference.
            ToastUtils.showToast(new WeakReference<>(activity), activity.getString(R.string.no_start_tip));
        }
    }

    static void pickPeriodStart(CalendarActivity activity, long date) {
        activity.showPeriodStartPicker(date);
    }

    /**
     * Opens on the given date; the latest selectable date is 30 days after now, and 0L is passed
     * as the minimum.
     */
    private void showPeriodStartPicker(long date) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(date);
        DateSetListener listener = this.startPickerListener;
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);
        int day = instance.get(Calendar.DAY_OF_MONTH);
        long maxDate = DateUtil.addDays(System.currentTimeMillis(), 30);
        PeriodDateDialog picker = new PeriodDateDialog(this, listener, year, month, day, 0L, maxDate);
        picker.setTexts(getString(R.string.main_period_start), getString(R.string.start),
                getString(R.string.cancel));
        picker.setStartType(7);
        picker.show();
    }

    /**
     * The earliest selectable end is the latest recorded start, or 0L when nothing is recorded; 0L
     * is also passed as the maximum. "Not yet" replaces the cancel label.
     */
    static void pickPeriodEnd(CalendarActivity activity, long date) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(date);
        long minDate = AppSettings.periods.size() > 0 ? AppSettings.periods.get(0).getMenses_start() : 0L;
        PeriodDateDialog picker = new PeriodDateDialog(activity, activity.endPickerListener,
                instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH),
                minDate, 0L);
        picker.setTexts(activity.getString(R.string.main_period_end),
                activity.getString(R.string.end),
                activity.getString(R.string.not_yet));
        picker.setEndType(1);
        picker.show();
    }

    /**
     * The gesture detector's result is returned, and under the standard Android rule a true result
     * consumes the event before the view's own click handling. The lock keeps touches from the
     * grid and the cells from entering the detector at the same time.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean handled;
        try {
            synchronized (this) {
                if (gestureDetector != null && event != null) {
                    handled = gestureDetector.onTouchEvent(event);
                } else {
                    // Without a detector or event, and after any exception, the activity's own
                    // onTouchEvent decides the result.
                    handled = super.onTouchEvent(event);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            handled = super.onTouchEvent(event);
        } catch (Exception e) {
            AnalyticsTracker.trackException(this, pageName, e, true);
            e.printStackTrace();
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back always goes through goBack, so a timeline launch returns to the timeline.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * pageName labels the exceptions this class reports through AnalyticsTracker.trackException.
     */
    @Override
    public final void setPageName() {
        pageName = "\u65e5\u5386\u754c\u9762";
    }
}
