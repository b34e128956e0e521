/*
 * Edits the symptom levels stored in one day's note. onCreate parses the note's symptom string
 * into symptomLevels, reads the hidden-id list and sends a delayed message to NoteSymptomHandler.
 * loadSymptomList builds the visible id list and passes symptomLevels to SymptomAdapter.
 * saveSymptoms writes the map back into the note as a string, returns it to the caller and closes
 * the page; back does the same.
 */
package com.dralavia.periodcalendar.subnote;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseActivity;
import com.dralavia.periodcalendar.adapter.SymptomAdapter;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.theme.ThemeManager;
import com.dralavia.periodcalendar.view.SymptomLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

public class NoteSymptomActivity extends BaseActivity {
	ListView				symptomListView;
	private ImageButton		backButton, rightButton;
	private TextView		titleView;
	String selectedIds;
	/**
	 * Maps symptom id to level; it is shared with SymptomAdapter and serialized by saveSymptoms.
	 */
	HashMap<Integer, Integer>	symptomLevels;
	private Cell cell;

	
	private Handler handler;
	@Override
	public final void setPageName() {
		pageName = "添加症状页面";
		
	}

	/**
	 * The handler is created in the constructor, so it exists before onCreate posts to it.
	 */
	public NoteSymptomActivity(){
		handler = new NoteSymptomHandler(this);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ThemeManager.inflateThemeLayout(this, R.layout.note_symptom));

		backButton = (ImageButton) findViewById(ThemeManager.getThemeResourceId(this, R.id.bt_back));
		titleView = (TextView) findViewById(ThemeManager.getThemeResourceId(this, R.id.top_title));
		rightButton = (ImageButton) findViewById(ThemeManager.getThemeResourceId(this, R.id.bt_right));
		symptomListView = (ListView) findViewById(ThemeManager.getThemeResourceId(this, R.id.symptom_list));
		symptomLevels = new HashMap<Integer, Integer>();
		// A cell extra is required; without it getNote throws NullPointerException.
		cell = (Cell) getIntent().getSerializableExtra("cell");
		String selectedSymptom = cell.getNote().getSymptoms();
		String symptoms = selectedSymptom == null ? "" : selectedSymptom;
		// Each '#'-separated token is id:level, split at the last colon, so "12:3#5:1#" gives
		// {12=3, 5=1}. A token with no colon makes substring throw, and non-numeric parts throw
		// NumberFormatException.
		StringTokenizer tokenizer = new StringTokenizer(symptoms, "#");
		while (tokenizer.hasMoreElements()) {
			String str = "" + tokenizer.nextElement();
			String idString = str.substring(0, str.lastIndexOf(":"));
			String levelString = str.substring(str.lastIndexOf(":") + 1);
			symptomLevels.put(Integer.valueOf(idString),
					Integer.valueOf(levelString));
		}
		selectedIds = AppSettings.getHiddenSymptomIds(this);
		initBaseViews();
		backButton.setOnClickListener(new NoteSymptomSaveClick(this));
		titleView.setText(getString(R.string.add_symptom_title));
		if (ThemeManager.getThemePackageName(this).equals(
				"com.dralavia.periodcalendar.skin.holo.blue")
				|| ThemeManager.getThemePackageName(this).equals(
						"com.dralavia.periodcalendar.skin.holo.green")
				|| ThemeManager.getThemePackageName(this).equals(
						"com.dralavia.periodcalendar.skin.ios")) {
			titleView.setOnClickListener(new NoteSymptomCommitClick(this));
		}
		rightButton.setOnClickListener(new NoteSymptomFinishClick(this));
		// List building is put off by 100 ms through the handler instead of running inside
		// onCreate.
		handler.sendEmptyMessageDelayed(0, 100);
	}

	static void loadSymptomList(NoteSymptomActivity activity) {
		LinkedHashMap<Integer, HashMap<String, Integer>> map = new SymptomLoader(activity).loadSymptoms();
		Iterator<Integer> iterator = map.keySet().iterator();
		ArrayList<Integer> list = new ArrayList<Integer>();
		// Keeps the loader's key order, which LinkedHashMap preserves. Hidden ids match only with
		// commas on both sides, so ",3,7," hides 3 and 7 but not 37.
		while (iterator.hasNext()) {
			int symptomId = iterator.next().intValue();
			// ids listed in selectedIds are left out of the list
			if (!activity.selectedIds.contains("," + symptomId + ",")) {
				list.add(Integer.valueOf(symptomId));
			}
		}
		// The footer is added only for English locales when it is enabled and not closed, and it
		// is added before setAdapter, which older ListView versions require.
		if (activity.locale.getLanguage().toLowerCase().equals("en") && AppSettings.isSymptomFooterEnabled(activity)
				&& !AppSettings.isSymptomFooterClosed(activity)) {
			View footer = ThemeManager.inflateThemeLayout(activity, R.layout.note_symptom_list_footer);
			footer.setOnClickListener(new NoteSymptomForumClick(activity));
			activity.symptomListView.addFooterView(footer);
		}
		SymptomAdapter adapter = new SymptomAdapter(activity, list, map, activity.symptomLevels);
		activity.symptomListView.setAdapter(adapter);
	}

	public final void saveSymptoms() {
		String symptoms = "";
		// HashMap order is unspecified, so the pairs may come out in any order; an empty map saves
		// an empty string.
		Iterator<Integer> i = symptomLevels.keySet().iterator();
		while (i.hasNext()) {
			int symptomId = i.next();
			symptoms += (symptomId + ":" + symptomLevels.get(symptomId) + "#");
		}

		Intent intent = new Intent();
		intent.putExtra("symptom", symptoms);
		cell.getNote().setSymptoms(symptoms);
		DateUtil.saveNote(NoteSymptomActivity.this, cell.getNote());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed and saves before closing, so leaving by back always writes the
			// note.
			saveSymptoms();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
