/*
 * Builds the rows of the day-entry note list for one Cell and wires up their clicks.
 * createNoteViews inflates each themed row layout and fills it from the cell and its note: period
 * start and end flags, note and pill text, symptom and mood icons, weight, temperature,
 * intercourse, ovulation test and flow level. It gives each row listener objects that hold this
 * instance as owner, and returns the rows keyed by the numeric id each row is given. The listeners
 * shown here reach the shared activity and cell through the package-visible fields. The class also
 * has showOvulationMenu, which builds a result menu for the ovulation test, and static helpers
 * that open the forum and show an ovulation notice.
 */
package com.dralavia.periodcalendar.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.CalendarEntryActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.setting.ForumActivity;
import com.dralavia.periodcalendar.theme.ThemeManager;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;

public final class CellNoteViews {
    /**
     * Package-visible so that owner listeners such as MoodAddClickListener can start activities
     * from it and read its pageName.
     */
    CalendarEntryActivity activity;
    /**
     * The day being edited. Its note gives every row its starting state, and the add listeners
     * pass it on as the "cell" intent extra.
     */
    Cell cell;

    public CellNoteViews(CalendarEntryActivity entryActivity, Cell cell2) {
        this.activity = entryActivity;
        this.cell = cell2;
    }

    /**
     * Returns one row per key: 1 period start, 2 period end, 3 note, 4 pill, 5 symptoms, 6 mood, 7
     * weight, 8 temperature, 9 intercourse, 10 ovulation test, 12 flow. Each row's view id is set
     * to its key before it is put in the map, so callers can also find a row by getId(). Every
     * call builds new views from the current cell state.
     */
    public final HashMap<Integer, View> createNoteViews() {
        HashMap<Integer, View> layoutMap = new HashMap<Integer, View>();

        /*********************** 1.经期开始 ***************************************/
        View tempLayout = ThemeManager.inflateThemeLayout(this.activity, R.layout.notelist_period_start);
        CheckBox check1 = (CheckBox) tempLayout.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.is_selected));
        // The checkbox does not take taps itself, so a tap reaches the row listener, which decides
        // whether the flag may change and may show a dialog first.
        check1.setClickable(false);
        // Predicted period starts stay unchecked; only a recorded start shows as checked.
        if (this.cell.isMensesStart() && !this.cell.isPrediction()) {
            check1.setChecked(true);
        }
        View period_start = tempLayout;
        // The listener gets the checkbox so it can read and toggle the flag itself.
        period_start.setOnClickListener(new PeriodStartClickListener(this, check1));
        period_start.setId(1);
        layoutMap.put(period_start.getId(), period_start);

        /*********************** 2.经期结束******************************************/
        View tempLayout4 = ThemeManager.inflateThemeLayout(this.activity, R.layout.notelist_period_end);
        CheckBox check3 = (CheckBox) tempLayout4.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.is_selected));

        // Same rule as the start row. Here the checkbox stays clickable and gets its own listener,
        // so both the row and the box react to taps.
        if (this.cell.isMensesEnd() && !this.cell.isPrediction()) {
            check3.setChecked(true);
        }
        View tempLayout42 = tempLayout4;
        tempLayout42.setOnClickListener(new PeriodEndClickListener(this, check3));

        check3.setOnClickListener(new PeriodEndCheckClickListener(this, check3));

        tempLayout42.setId(2);
        layoutMap.put(tempLayout42.getId(), tempLayout42);

        /*********************** 3.Note**********************************************/
        View tempLayout5 = ThemeManager.inflateThemeLayout(this.activity, R.layout.notelist_note_pill);
        ((TextView) tempLayout5.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.note_pill_tip))).setText(this.activity.getString(R.string.notelist_note));
        ((TextView) tempLayout5.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.note_pill))).setText(this.cell.getNote().getNote());
        ((ImageView) tempLayout5.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.icon))).setImageDrawable(ThemeManager.getThemeDrawable(this.activity, R.drawable.icon_add_note));
        ((ImageButton) tempLayout5.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.bt_more))).setOnClickListener(new AddNoteClickListener(this));
        // The whole row and its more button each get a listener.
        tempLayout5.setOnClickListener(new NoteAddNoteClickListener(this));
        tempLayout5.setId(3);
        layoutMap.put(tempLayout5.getId(), tempLayout5);

		/*********************** 4.Pill***************************************/
        View tempLayout6 = ThemeManager.inflateThemeLayout(this.activity, R.layout.notelist_note_pill);
        ((TextView) tempLayout6.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.note_pill_tip))).setText(this.activity.getString(R.string.notelist_pill));
        TextView pillEdit = (TextView) tempLayout6.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.note_pill));
        pillEdit.setText(this.cell.getNote().getPill());

        TextView pillTip = (TextView) tempLayout6.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.note_pill_tip));

        CalendarEntryActivity pillActivity = this.activity;
        // AppSettings.init() is called before the density and unit settings are read further down.
        AppSettings.init();
        // Removes any compound drawable from the pill heading and its padding, so the heading
        // shows text only.
        pillTip.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        pillTip.setCompoundDrawablePadding(0);
        ((ImageButton) tempLayout6.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.bt_more))).setOnClickListener(new NotePillClickListener(this));

        tempLayout6.setOnClickListener(new NotePillRowClickListener(this));

        tempLayout6.setId(4);
        layoutMap.put(tempLayout6.getId(), tempLayout6);
		/*********************** 5.症状Symptoms*************************************/
        View tempLayout7 = ThemeManager.inflateThemeLayout(this.activity, R.layout.notelist_sptom_mood);
        ((TextView) tempLayout7.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.sptom_mood_tip))).setText(this.activity.getString(R.string.notelist_symptom));
        // The icon strip that the symptom icons and the overflow count are added to.
        LinearLayout tmpLayout = (LinearLayout) tempLayout7.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.sptom_mood));

        SymptomLoader mSymptomLoader = new SymptomLoader(this.activity);
        // Symptoms are stored as "#"-separated "id:level" tokens. A null string is treated as
        // empty, so no icons are added.
        String tempSymptoms = this.cell.getNote().getSymptoms();
        if (tempSymptoms == null)
            tempSymptoms = "";
        StringTokenizer st = new StringTokenizer(tempSymptoms, "#");
        int count1 = 0;

        // Shows at most two symptom icons; on the third token it adds a count of all symptoms
        // instead. With four tokens A, B, C, D: A and B become icons, then count1 is 3,
        // countTokens() returns 2 for C and D, and the label reads "(4)".
        while (true) {
            if (!(st.hasMoreElements()))
                break;
            count1++;
            if (count1 > 2) {
                TextView tv = new TextView(this.activity);
                tv.setSingleLine(true);
                tv.setTextColor(-8822459);
                tv.setText("(" + (st.countTokens() + 2) + ")");
                tmpLayout.addView(tv);
                break;
            }

            String temp = st.nextElement() + "";
            // The id is everything before the last colon, so "7:2" gives 7. A token with no colon
            // makes substring throw, because lastIndexOf returns -1.
            int sypmtom_id = Integer.valueOf(temp.substring(0, temp.lastIndexOf(":")));
            ImageView tmpView = new ImageView(this.activity);
            float density2 = AppSettings.getDensity(this.activity);
            // Icons are 30 dp square, turned into pixels with the app density.
            tmpView.setLayoutParams(new ViewGroup.LayoutParams((int) (30 * density2), (int) (30 * density2)));
            // The SymptomLoader map is keyed by id, and each entry holds its drawable under "img".
            // An id missing from the map gives a NullPointerException here.
            tmpView.setImageResource((Integer) ((HashMap) mSymptomLoader.loadSymptoms().get(sypmtom_id)).get("img"));
            tmpLayout.addView(tmpView);
        }

        ((ImageButton) tempLayout7.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.bt_more))).setOnClickListener(new NoteSymptomClickListener(this));
        tempLayout7.setOnClickListener(new NoteSymptomRowClickListener(this));
        // The icon strip has its own listener that opens the symptom editor, besides the row and
        // more-button listeners.
        tmpLayout.setOnClickListener(new SymptomAddClickListener(this));
        tempLayout7.setId(5);
        layoutMap.put(tempLayout7.getId(), tempLayout7);
		/*********************** 6.MOOD*****************************************/
        View tempLayout8 = ThemeManager.inflateThemeLayout(this.activity, R.layout.notelist_sptom_mood);
        ((TextView) tempLayout8.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.sptom_mood_tip))).setText(this.activity.getString(R.string.notelist_mood));
        ((ImageView) tempLayout8.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.icon))).setImageDrawable(ThemeManager.getThemeDrawable(this.activity, R.drawable.icon_mood));
        LinearLayout tmpLayout2 = (LinearLayout) tempLayout8.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.sptom_mood));
        // The mood list loader whose loadMoodOrder() map supplies each mood's icon below.
        MoodListLoader mMoodList = new MoodListLoader(this.activity);
        String tempMoods = this.cell.getNote().getMoods();
        if (tempMoods == null)
            tempMoods = "";
        // A leading "#" is stripped, so "#3,7" becomes "3,7" and a lone "#" becomes empty.
        if (tempMoods.startsWith("#")) {
            if (tempMoods.length() > 1) {
                tempMoods = tempMoods.substring(1);
            } else {
                tempMoods = "";
            }
        }
        StringTokenizer st2 = new StringTokenizer(tempMoods, ",");
        int countm = 0;
        // Same capping as symptoms but with three icons. Five moods show three icons and "(5)",
        // because countTokens() is 2 when the fourth token is reached.
        while (true) {
            if (!(st2.hasMoreElements()))
                break;
            countm++;
            if (countm > 3) {
                TextView tv = new TextView(this.activity);
                tv.setSingleLine(true);
                tv.setTextColor(-8822459);
                tv.setText("(" + (st2.countTokens() + 3) + ")");
                tmpLayout2.addView(tv);
                break;
            }


            ImageView tmpView = new ImageView(this.activity);
            float density2 = AppSettings.getDensity(this.activity);
            tmpView.setLayoutParams(new ViewGroup.LayoutParams((int) (30 * density2), (int) (30 * density2)));
            String itemid = st2.nextElement().toString();
            // Mood tokens are plain ids looked up in loadMoodOrder(); a token that is not a number
            // makes Integer.valueOf throw.
            HashMap moodMap = (HashMap) mMoodList.loadMoodOrder().get(Integer.valueOf(itemid));
            tmpView.setImageResource((Integer) moodMap.get("img"));
            tmpLayout2.addView(tmpView);
        }

        ((ImageButton) tempLayout8.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.bt_more))).setOnClickListener(new MoodAddClickListener(this));
        // The icon strip, the row and the more button each have their own listener.
        tmpLayout2.setOnClickListener(new MoodNoteTapListener(this));
        tempLayout8.setOnClickListener(new MoodNoteClickListener(this));
        tempLayout8.setId(6);
        layoutMap.put(tempLayout8.getId(), tempLayout8);
		/*********************** 7.体重*******************************************/
        View tempLayout9 = ThemeManager.inflateThemeLayout(this.activity, R.layout.notelist_weight_temp);
        ((TextView) tempLayout9.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.weight_temp_tip))).setText(this.activity.getString(R.string.notelist_weight));
        ((ImageView) tempLayout9.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.icon))).setImageDrawable(ThemeManager.getThemeDrawable(this.activity, R.drawable.icon_weight));
        // The stored weight is treated as pounds. Unit 0 shows it with the lb suffix; any other
        // unit multiplies by 0.45359237 to show kilograms. Both round half up to two places, so
        // 150 lb shows as 68.04 kg.
        if (AppSettings.getWeightUnit(this.activity) == 0) {
            BigDecimal nu = new BigDecimal(this.cell.getNote().getWeight()).setScale(2, BigDecimal.ROUND_HALF_UP);
            ((TextView) tempLayout9.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.weight_temp))).setText(nu.doubleValue() + this.activity.getString(R.string.lb));
        } else {
            BigDecimal nu2 = new BigDecimal(this.cell.getNote().getWeight()).multiply(new BigDecimal(0.45359237d)).setScale(2, BigDecimal.ROUND_HALF_UP);
            ((TextView) tempLayout9.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.weight_temp))).setText(nu2.doubleValue() + this.activity.getString(R.string.kg));
        }

        // Zero means no weight was recorded: the value text is cleared and an arrow background is
        // shown instead.
        if (this.cell.getNote().getWeight() == 0) {
            ((TextView) tempLayout9.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.weight_temp))).setBackgroundDrawable(ThemeManager.getThemeDrawable(this.activity, R.drawable.button_next_arrow));
            ((TextView) tempLayout9.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.weight_temp))).setText("");
        }

        tempLayout9.setOnClickListener(new WeightNoteClickListener(this));

        tempLayout9.setId(7);
        layoutMap.put(tempLayout9.getId(), tempLayout9);
        /*********************** 8.体温 *****************************************/
        View tempLayout10 = ThemeManager.inflateThemeLayout(this.activity, R.layout.notelist_weight_temp);
        ((TextView) tempLayout10.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.weight_temp_tip))).setText(this.activity.getString(R.string.notelist_temp));
        ((ImageView) tempLayout10.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.icon))).setImageDrawable(ThemeManager.getThemeDrawable(this.activity, R.drawable.icon_tenmerature));

        // Temperature is stored in Celsius. Unit 0 shows it directly; otherwise it is C * 9 / 5 +
        // 32, with the division kept to five places before the final two-place rounding. For 37,
        // 333 / 5 = 66.6, plus 32 gives 98.6 F.
        if (AppSettings.getTemperatureUnit(this.activity) == 0) {
            BigDecimal nu3 = new BigDecimal(this.cell.getNote().getTemperature()).setScale(2, BigDecimal.ROUND_HALF_UP);
            ((TextView) tempLayout10.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.weight_temp))).setText(nu3.doubleValue() + this.activity.getString(R.string.C));
        } else {
            BigDecimal nu4 = new BigDecimal(this.cell.getNote().getTemperature()).multiply(new BigDecimal(9)).divide(new BigDecimal(5), 5, BigDecimal.ROUND_HALF_UP).add(new BigDecimal(32)).setScale(2, BigDecimal.ROUND_HALF_UP);
            ((TextView) tempLayout10.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.weight_temp))).setText(nu4.doubleValue() + this.activity.getString(R.string.F));
        }

        // As with weight, zero hides the value and shows the arrow background.
        if (this.cell.getNote().getTemperature() == 0) {
            ((TextView) tempLayout10.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.weight_temp))).setBackgroundDrawable(ThemeManager.getThemeDrawable(this.activity, R.drawable.button_next_arrow));
            ((TextView) tempLayout10.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.weight_temp))).setText("");
        }

        tempLayout10.setOnClickListener(new TempNoteClickListener(this));

        tempLayout10.setId(8);
        layoutMap.put(tempLayout10.getId(), tempLayout10);
		
		/*********************** 9.性行为******************************************/
        final View tempLayout11 = ThemeManager.inflateThemeLayout(this.activity, R.layout.notelist_intercourse_81);
        ((TextView) tempLayout11.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.intercourse_tip))).setText(this.activity.getString(R.string.notelist_intercourse));
        // Text that shows how many times intercourse was recorded, next to the checkbox for
        // whether it happened at all.
        TextView mIntimateTimes = (TextView) tempLayout11.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.intercourse_times));
        CheckBox mIntimate = (CheckBox) tempLayout11.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.is_selected));

        if (this.cell.getNote().isIntimate()) {
            mIntimate.setChecked(true);
            int count = this.cell.getNote().getSexTimes();
            // The times count appears only when it is above one; a single time, or no intercourse,
            // leaves the text empty.
            if (count > 1) {
                mIntimateTimes.setText(String.valueOf(count) + " " + this.activity.getString(R.string.times));
            } else {
                mIntimateTimes.setText("");
            }

        } else {
            mIntimate.setChecked(false);

            mIntimateTimes.setText("");

        }

        tempLayout11.setOnClickListener(new IntercourseNoteClickListener(this));

        // The checkbox has its own listener besides the row's, and the listener gets the checkbox.
        mIntimate.setOnClickListener(new IntercourseCheckClickListener(this, mIntimate));

        tempLayout11.setId(9);
        layoutMap.put(tempLayout11.getId(), tempLayout11);

		/*********************** 10.ovulation test*************************/
        View tempLayout12 = ThemeManager.inflateThemeLayout(this.activity, R.layout.notelist_ovulation);
        TextView tempView2 = (TextView) tempLayout12.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.test_result));
        // Only the sign of the stored test value matters: a positive value shows "+", a negative
        // one "-", and zero shows nothing.
        if (this.cell.getNote().getOvulationTest() > 0) {
            tempView2.setText("+");
        } else if (this.cell.getNote().getOvulationTest() < 0) {
            tempView2.setText("-");
        } else {
            tempView2.setText("");
        }

        // The row and the result text both get listeners that hold the result TextView.
        tempLayout12.setOnClickListener(new TextViewActionListener(this, tempView2));

        tempView2.setOnClickListener(new SecondTextViewActionListener(this, tempView2));

        tempLayout12.setId(10);
        layoutMap.put(tempLayout12.getId(), tempLayout12);

        /*********************** FLOW 12.FLOW LEVEL**********************************/
        View tempLayout13 = ThemeManager.inflateThemeLayout(this.activity, R.layout.notelist_sym);

        // The flow row uses a generic layout. Its icon and label are set here, and its four star
        // checkboxes show the level.
        ImageView imageView = (ImageView) tempLayout13.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.notelist_sym_icon));
        TextView textView = (TextView) tempLayout13.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.notelist_sym_icon_text));
        CheckBox imageView3 = (CheckBox) tempLayout13.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.star_1));
        CheckBox imageView32 = (CheckBox) tempLayout13.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.star_2));
        CheckBox imageView33 = (CheckBox) tempLayout13.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.star_3));
        CheckBox imageView34 = (CheckBox) tempLayout13.findViewById(ThemeManager.getThemeResourceId(this.activity, R.id.star_4));

        imageView.setImageDrawable(ThemeManager.getThemeDrawable(this.activity, R.drawable.icon_flow));
        textView.setText(this.activity.getString(R.string.symp_flow));
        String flowStr = this.cell.getNote().getSymptoms();
        // The flow level is read from the symptom string: the token with id 24 carries it after
        // the colon, so "24:3" checks the first three stars. A level outside 1 to 4 leaves every
        // star as inflated.
        if (flowStr != null) {
            StringTokenizer st3 = new StringTokenizer(flowStr, "#");
            while (true) {
                if (!(st3.hasMoreElements()))
                    break;
                String temp = st3.nextElement().toString();
                int sypmtom_id = Integer.valueOf(temp.substring(0, temp.lastIndexOf(":"))).intValue();
                // symptom 24 carries the flow level; only the first such entry is used
                if (sypmtom_id == 24) {
                    int level = Integer.valueOf(temp.substring(temp.lastIndexOf(":") + 1)).intValue();
                    switch (level) {
                        case 1:
                            imageView3.setChecked(true);
                            imageView32.setChecked(false);
                            imageView33.setChecked(false);
                            imageView34.setChecked(false);
                            break;
                        case 2:
                            imageView3.setChecked(true);
                            imageView32.setChecked(true);
                            imageView33.setChecked(false);
                            imageView34.setChecked(false);
                            break;
                        case 3:
                            imageView3.setChecked(true);
                            imageView32.setChecked(true);
                            imageView33.setChecked(true);
                            imageView34.setChecked(false);
                            break;
                        case 4:
                            imageView3.setChecked(true);
                            imageView32.setChecked(true);
                            imageView33.setChecked(true);
                            imageView34.setChecked(true);
                            break;

                    }
                    break;
                }
            }
        }

        // Each star's listener gets the clicked star first, then the other three in ascending
        // order.
        imageView3.setOnClickListener(new FlowLevel1ClickListener(this, imageView3, imageView32, imageView33, imageView34));
        imageView32.setOnClickListener(new FlowLevel2ClickListener(this,
                imageView32, imageView3, imageView33, imageView34));
        imageView33.setOnClickListener(new FlowLevel3ClickListener(this,
                imageView33, imageView3, imageView32, imageView34));
        imageView34.setOnClickListener(new FlowLevel4ClickListener(this,
                imageView34, imageView3, imageView32, imageView33));

        tempLayout13.setId(12);
        layoutMap.put(tempLayout13.getId(), tempLayout13);
        return layoutMap;
    }

    /**
     * Builds a list dialog of ovulation test actions. The item count and listener depend on
     * whether the UI language is English and whether a result is already stored. English with no
     * result gives positive, negative, information, try to conceive (4 items); English with a
     * result adds delete at index 2 (5 items). Other languages leave out try to conceive, giving 3
     * or 4 items.
     */
    public final void showOvulationMenu(final CalendarEntryActivity calendarInformationAct, final TextView imageView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(calendarInformationAct);
        int i = 0;
        // Reads the language from the activity's locale field in lower case, so only the exact
        // language code "en" gets the English menu.
        Locale locale = calendarInformationAct.locale;
        String lang = locale.getLanguage().toLowerCase();
        if (lang.equals("en")) {
            if (this.cell.getNote().getOvulationTest() == 0) {
                i = 4;
            } else {
                i = 5;
            }
        } else {
            if (this.cell.getNote().getOvulationTest() == 0) {
                i = 3;
            } else {
                i = 4;
            }
        }
        CharSequence[] items = new CharSequence[i];
        Resources res = calendarInformationAct.getResources();
        items[0] = res.getString(R.string.result_position);
        items[1] = res.getString(R.string.result_negative);
        // The first two items are always positive and negative. Delete appears only when a result
        // exists, and it moves information to index 3.
        if (this.cell.getNote().getOvulationTest() != 0) {
            items[2] = res.getString(R.string.delete);
            items[3] = res.getString(R.string.information);
            if (lang.equals("en")) {
                items[4] = res.getString(R.string.try_to_conceive);
            }
        } else {
            items[2] = res.getString(R.string.information);
            if (lang.equals("en")) {
                items[3] = res.getString(R.string.try_to_conceive);
            }
        }

        // The listener is chosen from i, so its item positions must match the array built above;
        // reordering items means changing the matching listener.
        if (lang.equals("en")) {
            if (i == 4) {
                //en 除了正负还有帮助选项
                builder.setItems(items, new OvulationTestFullDialogListener(this, imageView, calendarInformationAct));
            } else {
                //en 除了正负还有删除选项
                builder.setItems(items, new OvulationTestDeleteDialogListener(this, imageView, calendarInformationAct));
            }
        } else {
            if (i == 3) {
                //其他语言除正负外只有帮助选项
                builder.setItems(items, new OvulationTestBasicDialogListener(this, imageView, calendarInformationAct));
            } else {
                //其他语言还有删除选项
                builder.setItems(items, new OvulationTestHelpDialogListener(this, imageView, calendarInformationAct));
            }
        }
        builder.create();
        builder.show();
    }

    /**
     * Starts ForumActivity with the extra "Type" set to 1.
     */
    static void openForum(CalendarEntryActivity activity) {
        Intent intent = new Intent(activity, ForumActivity.class);
        intent.putExtra("Type", 1);
        activity.startActivity(intent);
    }

    /**
     * Shows a tip dialog with the ovulation notice text and an OK button whose listener gets
     * cellNoteViews.
     */
    static void showOvulationNotice(CellNoteViews cellNoteViews, CalendarEntryActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.tip));
        TextView noticeView = new TextView(activity);
        // mask 1 links web addresses in the notice
        noticeView.setAutoLinkMask(1);
        noticeView.setText(activity.getString(R.string.ovulation_notice_content));
        noticeView.setTextAppearance(activity, R.style.holo_dialog_text);
        // Turns the 10 dp side padding into pixels with the display density; top and bottom
        // padding stay 0.
        float density = activity.getResources().getDisplayMetrics().density;
        noticeView.setPadding((int) (10.0F * density), 0, (int) (density * 10.0F), 0);
        builder.setView(noticeView);
        builder.setPositiveButton(activity.getString(R.string.ok), new EmptyDialogListener(cellNoteViews));
        builder.create();
        builder.show();
    }
}
