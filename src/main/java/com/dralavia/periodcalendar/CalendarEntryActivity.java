/*
 * Shows and edits the record for one calendar day. The day arrives in the launching intent as
 * epoch milliseconds, and DateUtil loads its Cell. refreshViews fills a vertical list with rows
 * that CellNoteViews builds, keyed by small integers. Rows open other screens, and their results
 * come back to onActivityResult with those same integers as request codes; each result updates the
 * cell's note and usually sets dataChanged. saveEntry reads the period, star and intimacy
 * checkboxes, writes period changes through DateUtil, saves the note only when dataChanged is set,
 * and then reloads the cell and redraws the list.
 */
package com.dralavia.periodcalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.CalendarDao;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.dialog.CorruptedFileDialog;
import com.dralavia.periodcalendar.theme.ThemeManager;
import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.subnote.NotePillActivity;
import com.dralavia.periodcalendar.util.WidgetUpdater;
import com.dralavia.periodcalendar.view.CellNoteViews;
import com.dralavia.periodcalendar.view.MoodListLoader;
import com.dralavia.periodcalendar.view.SymptomLoader;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Holds the selected day, its loaded Cell and the row views for it. Almost every method here reads
 * or replaces cell and then calls refreshViews, so the rows always reflect the most recently
 * loaded cell.
 */
public class CalendarEntryActivity extends BaseActivity {
    /**
     * Epoch milliseconds of the day being edited; every reload passes it to DateUtil.getCell.
     */
    public long noteDate;
    /**
     * Marks that the note has edits not yet saved; saveEntry persists the note only while this is
     * true.
     */
    public boolean dataChanged;
    private ImageButton backButton;
    private TextView titleView;
    private ImageButton rightButton;
    private LinearLayout datePreLayout;
    private TextView dateText;
    private LinearLayout dateNextLayout;
    private LinearLayout listLayout;
    /**
     * The day model that the rows display and that edits change; it is null-checked only in
     * refreshViews.
     */
    Cell cell;
    DateUtil dataManager;
    CalendarDao prefsManager;
    /**
     * Builds the row views for the current cell; it is replaced on every refresh and released in
     * onDestroy.
     */
    private CellNoteViews entryBuilder;
    /**
     * Set when the themed layout cannot be inflated, so the rest of onCreate skips every view
     * lookup.
     */
    private boolean loadFailed = false;

    @Override
    public final void setPageName() {
        // The page name string is kept exactly as written.
        this.pageName = "日历项页面";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        adPlacementId = "YOUR_AD_PLACEMENT_ID";
        super.onCreate(savedInstanceState);
        try {
            // The layout goes through ThemeManager, so ids are also mapped through
            // getThemeResourceId before each findViewById.
            setContentView(ThemeManager.inflateThemeLayout(this, R.layout.note));
        } catch (Exception e) {
            // On failure only the error dialog is shown; no fields are bound, so the views stay
            // null.
            loadFailed = true;
            e.printStackTrace();
            new CorruptedFileDialog(this).showErrorDialog();
        }
        if (!loadFailed) {
            backButton = (ImageButton) findViewById(ThemeManager.getThemeResourceId(this, R.id.bt_back));
            titleView = (TextView) findViewById(ThemeManager.getThemeResourceId(this, R.id.top_title));
            rightButton = (ImageButton) findViewById(ThemeManager.getThemeResourceId(this, R.id.bt_right));
            datePreLayout = (LinearLayout) findViewById(ThemeManager.getThemeResourceId(this, R.id.date_pre_layout));
            dateText = (TextView) findViewById(ThemeManager.getThemeResourceId(this, R.id.date_text));
            dateNextLayout = (LinearLayout) findViewById(ThemeManager.getThemeResourceId(this, R.id.date_next_layout));
            listLayout = (LinearLayout) findViewById(ThemeManager.getThemeResourceId(this, R.id.list_layout));
            dataManager = AppSettings.dateUtil;
            prefsManager = AppSettings.calendarDao;

            // If the caller sends no "date" extra, the current time is used, so the screen opens
            // on today.
            noteDate = getIntent().getLongExtra("date", System.currentTimeMillis());
            // The cell must be loaded before refreshViews, which builds rows from it; with a null
            // cell the list stays empty.
            cell = DateUtil.getCell(this, noteDate, false);

            initBaseViews();

            backButton.setOnClickListener(new CloseEntryClickListener(this));
            titleView.setText(getString(R.string.note_title));
            // Only these three theme packages make the title clickable as a cancel action; other
            // themes leave the title inert.
            if (ThemeManager.getThemePackageName(this).equals("com.dralavia.periodcalendar.skin.holo.blue") ||
                    ThemeManager.getThemePackageName(this).equals("com.dralavia.periodcalendar.skin.holo.green") ||
                    ThemeManager.getThemePackageName(this).equals("com.dralavia.periodcalendar.skin.ios")) {
                titleView.setOnClickListener(new CancelEntryClickListener(this));
            }
            rightButton.setOnClickListener(new SaveEntryClickListener(this));
            datePreLayout.setOnClickListener(new PreviousDayClickListener(this));
            dateNextLayout.setOnClickListener(new NextDayClickListener(this));


            // Fills the list once; later refreshes happen after state restore, resume, save and
            // some activity results.
            refreshViews();

            // Slides the list from 20% of its own height above its place down to its resting
            // position over 500 ms.
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, -0.2f, Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(500);
            listLayout.startAnimation(animation);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Settings are synced before the cell is reloaded so that the rebuilt rows use the current
        // preferences.
        super.onRestoreInstanceState(savedInstanceState);
        AppSettings.syncSettings(this);
        // Only a bundle written by onSaveInstanceState carries "date"; without it the day from the
        // intent stays in place.
        if (savedInstanceState.containsKey("date")) {
            noteDate = savedInstanceState.getLong("date", System.currentTimeMillis());
            cell = DateUtil.getCell(this, noteDate, false);
            refreshViews();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves only the date; the cell and any unsaved edits are rebuilt from storage when the
        // screen is restored.
        outState.putLong("date", noteDate);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static flag is cleared before reloading so that a later resume does not refresh
        // again unless the flag is set anew.
        if (NotePillActivity.pillAlertShowing) {
            NotePillActivity.pillAlertShowing = false;
            cell = DateUtil.getCell(this, noteDate, false);
            refreshViews();
        }
    }

    /**
     * Rebuilds the date header and every row from the current cell, in a fixed order. Rows 9 and
     * 10 depend on settings, and rows 1 and 10 also depend on the day's menses state.
     */
    final void refreshViews() {
        dateText.setText(new StringBuilder().append(DateUtil.formatWeekday(this, noteDate, locale))
                .append(", ").append(DateUtil.formatDate(this, noteDate, locale)));
        if (listLayout == null) {
            // listLayout can be null when this runs, so it is looked up again before use.
            listLayout = (LinearLayout) findViewById(ThemeManager.getThemeResourceId(this, R.id.list_layout));
        }
        // Old rows are cleared first; each call creates new row views, so nothing carries over
        // from the previous cell.
        listLayout.removeAllViews();
        if (cell != null) {
            entryBuilder = new CellNoteViews(this, cell);
            HashMap<Integer, View> entryList = entryBuilder.createNoteViews();
            // The period-start row is shown on days outside a period and on the first day of a
            // period, and hidden on middle days. So findViewById(1) in saveEntry can return null.
            if (!cell.isMensesDay() || cell.isMensesStart()) {
                listLayout.addView(entryList.get(1));
            }
            listLayout.addView(entryList.get(12));
            listLayout.addView(entryList.get(2));
            listLayout.addView(entryList.get(3));
            listLayout.addView(entryList.get(4));
            // The intimacy row (key 9) appears only when the setting is on; saveEntry null-checks
            // view 9 for this reason.
            if (AppSettings.isIntercourseEnabled(this)) {
                listLayout.addView(entryList.get(9));
            }
            listLayout.addView(entryList.get(5));
            listLayout.addView(entryList.get(6));
            if (AppSettings.isFuturePeriodEnabled(this)) {
                // Row 10 needs the future-period setting, and the day must be either outside a
                // period or a predicted one.
                if (!cell.isMensesDay() || cell.isPrediction()) {
                    listLayout.addView(entryList.get(10));
                }
            }
            listLayout.addView(entryList.get(7));
            listLayout.addView(entryList.get(8));
        }
    }

    /**
     * Saves and then closes. The order matters, because saveEntry reads checkbox states from this
     * activity's views.
     */
    static void saveAndFinish(CalendarEntryActivity activity) {
        activity.saveEntry();
        activity.finish();
    }

    /**
     * Applies the checkbox states to storage. Period start and end are written right away through
     * DateUtil. The star tag and intimacy changes go into the note, which is saved only if
     * dataChanged is set. After that the cell is reloaded and the rows are rebuilt, so the views
     * show what was stored.
     */
    public final void saveEntry() {
        PeriodCompat p = new PeriodCompat();
        // 设置数据
        p.setMenses_start(cell.getNote().getDate());
        // 是否是经期开始
        View periodView = findViewById(1);
        // View 1 is missing on mid-period days (see refreshViews), and then start changes are
        // skipped.
        if (periodView != null) {
            CheckBox entryState = (CheckBox) periodView.findViewById(ThemeManager.getThemeResourceId(this, R.id.is_selected));
            if (entryState.isChecked()) {
                // A predicted start counts as not yet recorded, so checking it inserts a real
                // start; an already real start is left as it is.
                if (!cell.isMensesStart() || cell.isPrediction()) {
                    cell.setMensesStart(true);
                    // 添加经期开始类型
                    DateUtil.insertPeriod(this, p);
                }
            } else {
                // Unchecking deletes the start only when it is real; predicted starts are never
                // deleted here.
                if (cell.isMensesStart() && !cell.isPrediction()) {
                    cell.setMensesStart(false);
                    // 删除经期开始类型
                    DateUtil.deletePeriodRecord(this, p);
                }
            }
        }
        // 是否是经期结束
        View periodEndView = findViewById(2);
        CheckBox entryStateEnd = (CheckBox) periodEndView.findViewById(ThemeManager.getThemeResourceId(this, R.id.is_selected));
        // Checking end on a day not yet marked as an end records the end date; unchecking removes
        // it only if the end is not predicted.
        if (entryStateEnd.isChecked()) {
            if (!cell.isMensesEnd()) {
                cell.setMensesEnd(true);
                DateUtil.setPeriodEnd(this, cell.getNote().getDate());
            }
        } else {
            if (cell.isMensesEnd() && !cell.isPrediction()) {
                cell.setMensesEnd(false);
                DateUtil.removeMensesEnd(this, cell.getNote().getDate());
            }
        }

        // note log tag
        View logView = findViewById(12);
        if (logView != null) {
            CheckBox star1 = (CheckBox) logView.findViewById(ThemeManager.getThemeResourceId(this, R.id.star_1));
            CheckBox star2 = (CheckBox) logView.findViewById(ThemeManager.getThemeResourceId(this, R.id.star_2));
            CheckBox star3 = (CheckBox) logView.findViewById(ThemeManager.getThemeResourceId(this, R.id.star_3));
            CheckBox star4 = (CheckBox) logView.findViewById(ThemeManager.getThemeResourceId(this, R.id.star_4));
            // Symptoms are stored as "key:value#" tokens, and key 24 holds the star count from 0
            // to 4.
            String logText = cell.getNote().getSymptoms();
            int tempTag;
            // The highest checked star decides the count; if star4 is checked the result is 4
            // whatever the others show.
            if (star4.isChecked()) {
                tempTag = 4;
            } else if (star3.isChecked()) {
                tempTag = 3;
            } else if (star2.isChecked()) {
                tempTag = 2;
            } else if (star1.isChecked()) {
                tempTag = 1;
            } else {
                tempTag = 0;
            }
            // With no stored symptoms a token is written only for a nonzero count: 2 stars gives
            // "24:2#", and 0 stars writes nothing.
            if (logText == null || logText.equals("")) {
                if (tempTag != 0) {
                    dataChanged = true;
                    cell.getNote().setSymptoms("24:" + tempTag + "#");
                }

            } else {
                HashMap<Integer, Integer> symptomList = new HashMap<Integer, Integer>();
                StringTokenizer st = new StringTokenizer(logText, "#");
                while (st.hasMoreElements()) {
                    String str = st.nextElement().toString();
                    // The key is the text before the last colon and the value the text after it.
                    // For example, "3:1" becomes key 3, value 1.
                    symptomList.put(Integer.valueOf(str.substring(0, str.lastIndexOf(":"))),
                            Integer.valueOf(str.substring(str.lastIndexOf(":") + 1)));
                }
                // 检查是否修改过
                int oldTag = 0;
                if (symptomList.containsKey(24)) {
                    oldTag = symptomList.get(24);
                }
                // The string is rewritten only when the count changed. Example: "3:1#24:2#" with
                // three stars checked gives {3=1, 24=3}, which is written back as tokens in
                // HashMap iteration order. A count of 0 drops the 24 token.
                if (oldTag != tempTag) {
                    this.dataChanged = true;
                    // 设置logtag
                    if (tempTag == 0) {
                        symptomList.remove(24);
                    } else {
                        symptomList.put(24, tempTag);
                    }
                    String l = "";
                    for (int key : symptomList.keySet()) {
                        l = l + key + ":" + symptomList.get(key) + "#";
                    }
                    cell.getNote().setSymptoms(l);
                }
            }
        }

        // 性行为检查
        View pillViewX = findViewById(9);
        if (pillViewX != null) {
            CheckBox sexState = (CheckBox) pillViewX.findViewById(ThemeManager.getThemeResourceId(this, R.id.is_selected));
            // Only unchecking is handled here: a note that was intimate loses the flag, and its
            // counters go back to 0 and 1.
            if (!sexState.isChecked()) {
                if (cell.getNote().isIntimate()) {
                    dataChanged = true;
                    cell.getNote().setIntimate(false);
                    String mood = cell.getNote().getMoods();
                    // The leading "#" in moods is tied to intimacy and is removed with the flag:
                    // "#2,5" becomes "2,5", and "#" alone becomes "".
                    if (mood != null && mood.startsWith("#")) {
                        String madeNew = "";
                        if (mood.length() > 1) {
                            madeNew = mood.substring(1, mood.length());
                        }
                        cell.getNote().setMoods(madeNew);
                    }
                    cell.getNote().setOrganism(0);
                    cell.getNote().setSexTimes(1);
                }
            }
        }


        // Period start and end changes were already written above, so this saves only the note
        // fields.
        if (dataChanged) {
            DateUtil.saveNote(this, cell.getNote());
        }
        // refresh data
        cell = DateUtil.getCell(this, noteDate, false);
        // refresh views
        refreshViews();
        // Widgets are updated after every save, whether or not the note changed.
        WidgetUpdater.update(this);
    }

    @Override
    public void onDestroy() {
        if (entryBuilder != null) {
            // Drops the builder reference after clearing a row map so that the row views can be
            // collected, then asks the runtime for a collection.
            HashMap<Integer, View> entryList = entryBuilder.createNoteViews();
            entryList.clear();
            entryBuilder = null;
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled child screens change nothing. Each request code equals the row key whose view
        // is updated below.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        View v;
        switch (requestCode) {
            case 3:// note
                v = findViewById(3);
                String note = intent.getStringExtra("note");
                // The note is flagged as changed only if the returned text differs; the row text
                // is updated either way.
                if (!cell.getNote().getNote().equals(note)) {
                    cell.getNote().setNote(note);
                    dataChanged = true;
                }
                TextView txt = (TextView) v.findViewById(ThemeManager.getThemeResourceId(this, R.id.note_pill));
                txt.setText(note);
                break;
            case 4:// pill
                v = findViewById(4);
                String id = intent.getStringExtra("pill");
                String idNew = intent.getStringExtra("pill_new");
                // Both the plain pill value and the JSON form are compared, and either one
                // differing replaces both.
                if (!cell.getNote().getPill().equals(id) || !cell.getNote().getPillJson().equals(idNew)) {
                    cell.getNote().setPill(id);
                    cell.getNote().setPillJson(idNew);
                    dataChanged = true;
                }
                txt = (TextView) v.findViewById(ThemeManager.getThemeResourceId(this, R.id.note_pill));
                txt.setText(cell.getNote().joinPills());
                TextView tipant = (TextView) v.findViewById(ThemeManager.getThemeResourceId(this, R.id.note_pill_tip));
                AppSettings.init();
                tipant.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tipant.setCompoundDrawablePadding(0);
                break;
            case 5:// symptom
                // Rebuilds the symptom icons and resets all stars first, so the star state comes
                // from the returned list alone.
                LinearLayout box = (LinearLayout) findViewById(5).findViewById(ThemeManager.getThemeResourceId(this, R.id.sptom_mood));
                View logView = findViewById(12);
                CheckBox star1 = null;
                CheckBox star2 = null;
                CheckBox star3 = null;
                CheckBox star4 = null;
                if (logView != null) {
                    star1 = (CheckBox) logView.findViewById(ThemeManager.getThemeResourceId(this, R.id.star_1));
                    star2 = (CheckBox) logView.findViewById(ThemeManager.getThemeResourceId(this, R.id.star_2));
                    star3 = (CheckBox) logView.findViewById(ThemeManager.getThemeResourceId(this, R.id.star_3));
                    star4 = (CheckBox) logView.findViewById(ThemeManager.getThemeResourceId(this, R.id.star_4));
                    star1.setChecked(false);
                    star2.setChecked(false);
                    star3.setChecked(false);
                    star4.setChecked(false);
                }

                box.removeAllViews();
                String list = intent.getStringExtra("symptom");
                SymptomLoader loader = new SymptomLoader(this);
                int i = 0;
                StringTokenizer st = new StringTokenizer(list, "#");
                while (st.hasMoreElements()) {
                    String str = st.nextElement().toString();
                    int key = Integer.valueOf(str.substring(0, str.lastIndexOf(":")));
                    int value = Integer.valueOf(str.substring(str.lastIndexOf(":") + 1));
                    // At most two icons are drawn. On the third token a count label is shown
                    // instead: with 5 tokens, 2 are left after the third is read, so the label is
                    // "(2 + 3)" = "(5)", the total.
                    if (++i > 2) {
                        TextView txtMore = new TextView(this);
                        txtMore.setTextColor(0xff796145);
                        txtMore.setText("(" + (st.countTokens() + 3) + ")");
                        box.addView(txtMore);
                        break;
                    } else {
                        ImageView image = new ImageView(this);
                        float d = AppSettings.getDensity(this);
                        image.setLayoutParams(new ViewGroup.LayoutParams((int) (30 * d), (int) (30 * d)));
                        image.setImageResource((Integer) ((HashMap) loader.loadSymptoms().get(key)).get("img"));
                        box.addView(image);
                    }
                    if (key == 24) {// log tag
                        // If the star row is hidden, star values are skipped, but the symptom
                        // string is still stored below.
                        if (star1 == null || star2 == null || star3 == null || star4 == null) {
                            continue;
                        }
                        // A value of N checks stars 1 to N and unchecks the rest; values outside 0
                        // to 4 leave all stars unchecked.
                        switch (value) {
                            case 0: // 都没选中
                                break;
                            case 4: // 选中4个
                                star1.setChecked(true);
                                star2.setChecked(true);
                                star3.setChecked(true);
                                star4.setChecked(true);
                                break;
                            case 3: // 选中3个
                                star1.setChecked(true);
                                star2.setChecked(true);
                                star3.setChecked(true);
                                star4.setChecked(false);
                                break;
                            case 2: // 选中2个
                                star1.setChecked(true);
                                star2.setChecked(true);
                                star3.setChecked(false);
                                star4.setChecked(false);
                                break;
                            case 1: // 选中1个
                                star1.setChecked(true);
                                star2.setChecked(false);
                                star3.setChecked(false);
                                star4.setChecked(false);
                                break;
                        }
                    }
                }
                // The whole returned list replaces the stored symptoms, and the note is flagged as
                // changed without comparing.
                cell.getNote().setSymptoms(list);
                dataChanged = true;
                break;
            case 6:// mood
                LinearLayout boxMood = (LinearLayout) findViewById(6).findViewById(ThemeManager.getThemeResourceId(this, R.id.sptom_mood));
                boxMood.removeAllViews();
                String listMood = intent.getStringExtra("mood");
                MoodListLoader loaderMood = new MoodListLoader(this);
                // The raw list, including any leading "#", is stored; only the displayed copy
                // below has the "#" removed.
                cell.getNote().setMoods(listMood);

                if (listMood.startsWith("#")) {
                    if (listMood.length() > 1) {
                        listMood = listMood.substring(1);
                    } else {
                        listMood = "";
                    }
                }
                i = 0;
                // Moods are comma-separated keys. Up to three icons are shown, and then a total
                // count: with 5 moods, 2 tokens remain when the fourth is checked, so the label
                // reads "(5)".
                StringTokenizer stMood = new StringTokenizer(listMood, ",");
                while (stMood.hasMoreElements()) {
                    if (++i > 3) {
                        TextView txtMore = new TextView(this);
                        txtMore.setTextColor(0xff796145);
                        txtMore.setText("(" + (stMood.countTokens() + 3) + ")");
                        boxMood.addView(txtMore);
                        break;
                    } else {
                        String str = stMood.nextElement().toString();
                        int key = Integer.valueOf(str);
                        ImageView img = new ImageView(this);
                        float d = AppSettings.getDensity(this);
                        img.setLayoutParams(new ViewGroup.LayoutParams((int) (30 * d), (int) (30 * d)));
                        img.setImageResource((Integer) ((HashMap) loaderMood.loadMoodOrder().get(key)).get("img"));
                        boxMood.addView(img);
                    }
                }
                dataChanged = true;
                break;
            case 7:// weight
                TextView txtw = (TextView) findViewById(7).findViewById(ThemeManager.getThemeResourceId(this, R.id.weight_temp));
                double weight = intent.getDoubleExtra("weight", 0);
                double height = intent.getDoubleExtra("height", 0);
                cell.getNote().setWeight(weight);
                cell.getNote().setHeight(height);
                txtw.setBackgroundColor(0);
                // Weight is stored in pounds. Unit 0 shows it as stored, rounded to 2 decimals.
                // Any other unit converts it to kilograms: 150 × 0.45359237 = 68.0388…, shown as
                // "68.04".
                if (AppSettings.getWeightUnit(this) == 0) {
                    BigDecimal weightB = new BigDecimal(cell.getNote().getWeight());
                    weightB = weightB.setScale(2, BigDecimal.ROUND_HALF_UP);
                    txtw.setText(String.valueOf(weightB.doubleValue()) + getString(R.string.lb));
                } else {
                    BigDecimal kg = new BigDecimal(0.45359237);
                    BigDecimal weightB = new BigDecimal(cell.getNote().getWeight());
                    weightB = weightB.multiply(kg);
                    weightB = weightB.setScale(2, BigDecimal.ROUND_HALF_UP);
                    txtw.setText(String.valueOf(weightB.doubleValue()) + getString(R.string.kg));
                }
                // A zero weight shows the arrow drawable with empty text instead of "0.0".
                if (cell.getNote().getWeight() == 0) {//如果为0，显示箭头
                    txtw.setBackgroundDrawable(ThemeManager.getThemeDrawable(this, R.drawable.button_next_arrow));
                    txtw.setText("");
                }
                // Weight does not set dataChanged: NoteWeightActivity has saved the note already.
                break;
            case 8:// temp
                txtw = (TextView) findViewById(8).findViewById(ThemeManager.getThemeResourceId(this, R.id.weight_temp));
                double temp = intent.getDoubleExtra("temp", 0);
                cell.getNote().setTemperature(temp);
                txtw.setBackgroundColor(0);
                // Temperature is stored in Celsius. Unit 0 shows it rounded to 2 decimals. Any
                // other unit shows Fahrenheit, C × 9 / 5 + 32 with 5 decimals kept during the
                // division: 36.6 gives 97.88.
                if (AppSettings.getTemperatureUnit(this) == 0) {// C
                    BigDecimal tempB = new BigDecimal(cell.getNote().getTemperature());
                    tempB = tempB.setScale(2, BigDecimal.ROUND_HALF_UP);
                    txtw.setText(String.valueOf(tempB.doubleValue()) + getResources().getString(R.string.C));
                } else {// F
                    BigDecimal tempB = new BigDecimal(cell.getNote().getTemperature());
                    tempB = tempB.multiply(new BigDecimal(9)).divide(new BigDecimal(5), 5, BigDecimal.ROUND_HALF_UP)
                            .add(new BigDecimal(32));
                    tempB = tempB.setScale(2, BigDecimal.ROUND_HALF_UP);
                    txtw.setText(String.valueOf(tempB.doubleValue()) + getResources().getString(R.string.F));
                }
                // As with weight, zero means no value and shows the arrow with empty text.
                if (cell.getNote().getTemperature() == 0) {//如果为0，显示箭头
                    txtw.setBackgroundDrawable(ThemeManager.getThemeDrawable(this, R.drawable.button_next_arrow));
                    txtw.setText("");
                }
                dataChanged = true;
                break;
            case 9: //性行为
                // The intimacy result carries no extras to read; the cell is reloaded from storage
                // and all rows are rebuilt.
                cell = DateUtil.getCell(this, noteDate, false);
                refreshViews();
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without calling saveEntry, so note edits not yet saved are
        // dropped, while period changes already written stay.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
