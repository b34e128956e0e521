/*
 * Lets the user pick moods for one calendar cell. The note's moods string is a comma-separated
 * list of mood ids, optionally led by a "#" flag. onCreate splits it into selectedMoods and
 * remembers the flag, initViews fills a grid with each mood not listed as hidden, and saveAndExit
 * rebuilds the string from the list, puts the flag back, saves the note and returns the string as
 * the "mood" extra. The back key runs saveAndExit.
 */
package com.dralavia.periodcalendar.subnote;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseActivity;
import com.dralavia.periodcalendar.adapter.MoodAdapter;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.theme.ThemeManager;
import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.view.MoodListLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

public class NoteMoodActivity
extends BaseActivity {
    private GridView moodGrid;
    /**
     * Mood ids currently chosen; the same list object goes to MoodAdapter, and saveAndExit reads
     * it as it stands when leaving.
     */
    private ArrayList<Integer> selectedMoods;
    private ImageButton backButton;
    private TextView titleText;
    private ImageButton confirmButton;
    private String hiddenMoods;
    private Cell cell;
    /**
     * True when the loaded moods string began with "#"; saveAndExit puts the flag back in front,
     * so this screen never drops it.
     */
    private boolean condomPrefix;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(ThemeManager.inflateThemeLayout(this, R.layout.note_mood));
        this.backButton = (ImageButton)this.findViewById(ThemeManager.getThemeResourceId(this, R.id.bt_back));
        this.titleText = (TextView)this.findViewById(ThemeManager.getThemeResourceId(this, R.id.top_title));
        this.confirmButton = (ImageButton)this.findViewById(ThemeManager.getThemeResourceId(this, R.id.bt_right));
        this.moodGrid = (GridView)this.findViewById(ThemeManager.getThemeResourceId(this, R.id.scroll_list));
        this.selectedMoods = new ArrayList<>();
        this.cell = (Cell)this.getIntent().getSerializableExtra("cell");
        String moods = this.cell.getNote().getMoods();
        if (moods == null) {
            moods = "";
        }
        // a leading "#" is a flag kept apart from the mood ids
        if (moods.startsWith("#")) {
            this.condomPrefix = true;
            moods = moods.length() > 1 ? moods.substring(1) : "";
        }
        // Example: "#3,5," sets the flag and leaves "3,5,", giving ids 3 and 5; empty tokens are
        // skipped by StringTokenizer, and a non-numeric token throws from Integer.valueOf.
        StringTokenizer stringTokenizer = new StringTokenizer(moods, ",");
        while (stringTokenizer.hasMoreElements()) {
            this.selectedMoods.add(Integer.valueOf(stringTokenizer.nextElement().toString()));
        }
        this.hiddenMoods = AppSettings.getHiddenMoodIds(this);
        initViews();
    }

    private void initViews() {
        this.initBaseViews();
        this.backButton.setOnClickListener(new MoodBackListener(this));
        TextView textView = this.titleText;
        String title = this.getString(R.string.add_mood_title);
        textView.setText(title);
        if (ThemeManager.getThemePackageName(this).equals("com.dralavia.periodcalendar.skin.holo.blue") || ThemeManager.getThemePackageName(this).equals("com.dralavia.periodcalendar.skin.holo.green") || ThemeManager.getThemePackageName(this).equals("com.dralavia.periodcalendar.skin.ios")) {
            this.titleText.setOnClickListener(new MoodCloseListener(this));
        }
        this.confirmButton.setOnClickListener(new MoodConfirmListener(this));
        // LinkedHashMap iterates in insertion order, so the grid shows moods in the order
        // loadMoodOrder put them.
        LinkedHashMap<Integer, HashMap<String, Integer>> moodMap = new MoodListLoader(this).loadMoodOrder();
        Iterator<Integer> iterator = moodMap.keySet().iterator();
        ArrayList<Integer> visibleMoods = new ArrayList<>();
        while (iterator.hasNext()) {
            int moodId = iterator.next().intValue();
            // The check needs commas on both sides: hiddenMoods ",2,7," hides ids 2 and 7, while
            // id 1 is not matched inside ",12,".
            if (this.hiddenMoods.contains("," + moodId + ",")) continue;
            visibleMoods.add(Integer.valueOf(moodId));
        }
        // Only visible ids are listed, but the full map goes to the adapter, and selected ids that
        // are hidden stay in selectedMoods, so saving keeps them.
        MoodAdapter adapter = new MoodAdapter(this, visibleMoods, moodMap, this.selectedMoods);
        this.moodGrid.setAdapter(adapter);
    }

    public final void saveAndExit() {
        Intent intent = new Intent();
        String moods = "";
        int i = 0;
        // Example: [3, 5] gives "3,5," with a trailing comma, and "#3,5," with the flag; an empty
        // list gives "" or "#".
        while (i < this.selectedMoods.size()) {
            moods = new StringBuilder(String.valueOf(moods)).append(this.selectedMoods.get(i)).append(",").toString();
            ++i;
        }
        if (this.condomPrefix) {
            moods = "#" + moods;
        }
        intent.putExtra("mood", moods);
        this.cell.getNote().setMoods(moods);
        DateUtil.saveNote(this, this.cell.getNote());
        // -1 is RESULT_OK; the note is already saved when the result is set and the activity
        // finishes.
        this.setResult(-1, intent);
        this.finish();
    }

    @Override
    public void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Key code 4 is the back key; it is consumed so that leaving always saves.
        if (keyCode == 4) {
            this.saveAndExit();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public final void setPageName() {
        this.pageName = "\u6dfb\u52a0\u5fc3\u60c5\u9875\u9762";
    }
}
