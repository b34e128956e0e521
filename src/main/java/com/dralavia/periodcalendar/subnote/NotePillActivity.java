/*
 * Lets the user mark which pills, rings, patches and injections were taken on one calendar day,
 * and edit that list. Stored pills for the current user are merged with the names saved in the
 * day's note and shown through PillListAdapter; dialogs hand changes to listener classes that call
 * back into the static helpers here. When the intent's model is negative, the page opens as a
 * reminder with a take-or-later dialog. Back saves the taken pills into the note as a comma list
 * and a JSON array; savePills does the same without closing, and onResume reloads a pill after its
 * settings screen returns.
 */
package com.dralavia.periodcalendar.subnote;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseActivity;
import com.dralavia.periodcalendar.adapter.PillListAdapter;
import com.dralavia.periodcalendar.core.AppConfig;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.pill.Pill;
import com.dralavia.periodcalendar.pill.PillBirthControl;
import com.dralavia.periodcalendar.pill.PillInjection;
import com.dralavia.periodcalendar.pill.PillPatch;
import com.dralavia.periodcalendar.pill.PillReminderText;
import com.dralavia.periodcalendar.pill.PillVRing;
import com.dralavia.periodcalendar.pill.notification.PatchSetDaysActivity;
import com.dralavia.periodcalendar.pill.notification.PillSetDaysActivity;
import com.dralavia.periodcalendar.pill.notification.VRingSetDaysActivity;
import com.dralavia.periodcalendar.theme.ThemeManager;
import com.dralavia.periodcalendar.util.AdLoader;
import com.dralavia.periodcalendar.util.WidgetUpdater;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotePillActivity extends BaseActivity {
	DateUtil		dm;
	Cell			cell;
	private ListView		lv_pill_list;
	private ImageButton	bt_left, bt_right;
	ImageView		iv_new_icon;
	private TextView	tv_add_pill, top_title;
	PillListAdapter	pillAdapter;
	ArrayList<Pill>	pillList	= new ArrayList<Pill>();
	private int		model		= 0;										// 0表示正常状态，<0为提醒状态,绝对值为pillid
	/**
	 * Static, so every instance shares it. It is set true in reminder mode and reset in onDestroy,
	 * and savePillsAndExit reads it to skip setResult.
	 */
	public static boolean	pillAlertShowing = false;
	/**
	 * Row id of the pill whose settings screen openPillSettings opened; 0 means onResume has
	 * nothing to reload.
	 */
	private long editPillId = 0L;
	/**
	 * Taken state of that pill when its settings screen opened; onResume puts it back on the
	 * reloaded copy.
	 */
	private boolean editPillTaken = false;
	ProgressDialog loadingDialog;
	/**
	 * Stays false until cell and pillList are set up; while false, savePillsAndExit and savePills
	 * write nothing to the note.
	 */
	boolean dataLoaded;
	Handler handler = new PillHandler(this);
	
	@Override
	public final void setPageName() {
		pageName = "服药页面";
		
	}

	/**
	 * Drops the reference to the progress dialog that onCreate shows while an ad loads.
	 */
	static void clearLoadingDialog(NotePillActivity activity) {
		activity.loadingDialog = null;
	}

	/**
	 * Sets the flag that allows saving. On the ad path onCreate leaves it false, so this must run
	 * once the list is ready or the note is never written.
	 */
	static void markDataLoaded(NotePillActivity activity) {
		activity.dataLoaded = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		adPlacementId = "YOUR_FACEBOOK_PLACEMENT_ID";
		super.onCreate(savedInstanceState);
		setContentView(ThemeManager.inflateThemeLayout(this, R.layout.note_pill_78));
		adMobUnitId = "YOUR_ADMOB_AD_UNIT_ID";
		dataLoaded = false;
		bt_left = (ImageButton) findViewById(ThemeManager.getThemeResourceId(this, R.id.bt_back));
		top_title = (TextView) findViewById(ThemeManager.getThemeResourceId(this, R.id.top_title));
		bt_right = (ImageButton) findViewById(ThemeManager.getThemeResourceId(this, R.id.bt_right));
		iv_new_icon = (ImageView) findViewById(ThemeManager.getThemeResourceId(this, R.id.new_icon));
		tv_add_pill = (TextView) findViewById(ThemeManager.getThemeResourceId(this, R.id.add_new_pill));
		lv_pill_list = (ListView) findViewById(ThemeManager.getThemeResourceId(this, R.id.pill_list));
		AdLoader adLoader = AdLoader.getInstance();
		// With an ad to load, a progress dialog is shown and initPills and initViews are not
		// called here; dataLoaded stays false, so pressing back before markDataLoaded runs only
		// closes the page.
		if (adLoader.isAdAvailable(this)) {
			loadingDialog = ProgressDialog.show(NotePillActivity.this, null, getString(R.string.loding));
			AdLoader.getInstance().loadAd(this, new NotePillHandler(this));
		} else {
			initPills();
			initViews();
			dataLoaded = true;
		}

		
	}

	public final void initPills() {
		dm = AppSettings.dateUtil;
		pillList = AppSettings.pillStore.loadPills(NotePillActivity.this, AppSettings.getCurrentUid(NotePillActivity.this));
		// model and cell come from the launching intent; without a cell extra, today's cell is
		// used.
		model = getIntent().getIntExtra("model", 0);
		cell = (Cell) getIntent().getSerializableExtra("cell");
		if (cell == null) {
			cell = DateUtil.getCell(this, DateUtil.getTodayMillis(), false);
		}

		/**
		 * 将问题兼容，记录中的服药名字加过来显示
		 */
		ArrayList<String> list = cell.getNote().getPillList();
		// Matches the note's saved names against stored pills by trimmed name: each match marks
		// the pill taken and removes one equal entry from list, and the loop stops once list is
		// empty. Example: note names [A, A, B] with stored pills A and C; A is marked, list
		// becomes [A, B], and both leftover names are appended below as new rows.
		for (int i = 0; i < pillList.size(); i++) {
			Pill p = pillList.get(i);
			if (list.contains(p.getName().trim())) {
				p.setActive(true);
				for(int j = 0; j < list.size(); j++){
					if(list.get(j).equals(p.getName().trim())){
						list.remove(j);
						break;
					}
				}
			} 
			if(list.size() == 0){
				break;
			}
		}
		
		// Leftover names have no stored pill, so each gets a Pill with row id 0, type 1 and
		// classify 0, marked taken, so it still shows and is saved again.
		if(list.size() > 0){
			for(int i = 0; i < list.size(); i++){
				Pill p = new Pill();
				p.setRowId(0L);
				p.setName(list.get(i));
				p.setActive(true);
				p.setDate(System.currentTimeMillis());
				p.setPillType(1);
				p.setClassify(0);
				pillList.add(p);
			}
		}

		// Reminder mode: any reminder page already registered in AppConfig is finished first, so
		// only one stays open.
		if (model < 0) {
			if (AppConfig.getInstance().notePillActivity != null) {
				AppConfig.getInstance().notePillActivity.finish();
				AppConfig.getInstance().notePillActivity = null;
			}
			AppConfig.getInstance().notePillActivity = this;
			pillAlertShowing = true;
			int pillId = -model;
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// The notification id is 20000000 plus the pill id, so model -12 cancels notification
			// 20000012.
			nm.cancel(20000000 + pillId);
			Pill pill = AppSettings.pillStore.getPill(NotePillActivity.this, pillId, false);

			String title = getString(R.string.taking_pill);
			StringBuilder message = new StringBuilder();
			message.append(pill.getName());

			// pill types: 3 birth control, 5 vaginal ring, 7 patch, 9 injection
			switch (pill.getPillType()) {
			// Types 5 and 7 append reminder text from PillReminderText for the current time, type
			// 9 its own description and type 3 birth-control text; other types keep just the name.
			case 5: {
				title = getString(R.string.insert_ring);
				PillVRing pg = new PillVRing(NotePillActivity.this, pill);
				String st = PillReminderText.getVRingText(NotePillActivity.this, locale, pg, false, System.currentTimeMillis());
				message.append("\n");
				message.append(st);
				break;
			}
			case 7: {
				title = getString(R.string.apply_patch);
				PillPatch pg = new PillPatch(NotePillActivity.this, pill);
				String st = PillReminderText.getPatchText(NotePillActivity.this, locale, pg, false, System.currentTimeMillis());
				message.append("\n");
				message.append(st);
				break;
			}
			case 9: {
				title = getString(R.string.take_injeciton);
				PillInjection pg = new PillInjection(NotePillActivity.this, pill);
				String st = pg.getDescribe();
				message.append("\n");
				message.append(st);
				break;
			}
			case 3: {
				title = getString(R.string.taking_pill);
				PillBirthControl pg = new PillBirthControl(NotePillActivity.this, pill);
				String st = PillReminderText.getBirthControlText(NotePillActivity.this, locale, pg, System.currentTimeMillis());
				message.append("\n");
				message.append(st);
				break;
			}
			default: {
				title = getString(R.string.take_pill);
				break;
			}
			}

			// The positive button carries the type-specific title chosen above and goes to
			// PillTakenListener, Later goes to PillSnoozeListener, and the dialog title is always
			// the tip string.
			AlertDialog.Builder builder = new AlertDialog.Builder(NotePillActivity.this);
			builder.setTitle(R.string.tip);
			builder.setMessage(message.toString());
			builder.setPositiveButton(title, new PillTakenListener(this, pillId));
			builder.setNegativeButton(R.string.later,
					new PillSnoozeListener(this, pillId));
			builder.show();
		}

		// The adapter is built last so it gets the merged list, together with the note's date.
		pillAdapter = new PillListAdapter(NotePillActivity.this, pillList, locale,
				cell.getNote().getDate());
		lv_pill_list.setAdapter(pillAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs once per openPillSettings call. The pill is reloaded from the store and swapped in
		// at the same index by row id, then its taken state is set to the value recorded before
		// leaving rather than the one the store returns.
		if(editPillId != 0L){
			Pill pill = AppSettings.pillStore.getPill(NotePillActivity.this, editPillId, false);
			for(int i = 0; i < pillList.size(); i ++){
				if(pillList.get(i).getRowId() == pill.getRowId()){
					pillList.remove(i);
					pillList.add(i, pill);
					pill.setActive(editPillTaken);
					pillAdapter.refresh();
					WidgetUpdater.update(NotePillActivity.this);
					break;
				}
			}
			// Reset even when no row matches, so the reload does not repeat on later resumes.
			editPillId = 0L;
		}
	}

	public final void initViews() {
		initBaseViews();
		bt_left.setOnClickListener(new NotePillReloadClick(this));
		top_title.setText(getString(R.string.add_pill_title));
		bt_right.setBackgroundDrawable(ThemeManager.getThemeDrawable(this,
				R.drawable.button_add_top_bar));
		// Only these three skins get a click handler on the title.
		if (ThemeManager.getThemePackageName(this).equals(
				"com.dralavia.periodcalendar.skin.holo.blue")
				|| ThemeManager.getThemePackageName(this).equals(
						"com.dralavia.periodcalendar.skin.holo.green") 
				|| ThemeManager.getThemePackageName(this).equals(
						"com.dralavia.periodcalendar.skin.ios")) {
			top_title.setOnClickListener(new NotePillSyncClick(this));
		}
		bt_right.setOnClickListener(new AddPillHintClick(this));
		AppSettings.init();
		tv_add_pill.setOnClickListener(new AddPillPageHintClick(this));
		lv_pill_list.setOnItemClickListener(new PillItemClickListener(this));
		lv_pill_list.setOnItemLongClickListener(new PillItemLongClickListener(this));
	}

	// classify 0: pill taken from the note's history, 1: user defined pill
	public final void onPillClicked(int position, final long rowId) {
		// Classify 0 entries get take/undo and delete. Classify 1 entries get the full menu unless
		// notifications are on; then type 3 still gets the full menu, types 5, 7 and 9 get only
		// delete and alarm while not due, and any other type gets no dialog. Other classify values
		// do nothing.
		final Pill pill = pillList.get(position);
		switch (pill.getClassify()) {
		case 0: {
			String[] options = new String[] { pill.isActive() ? getString(
					R.string.undo) : getString(R.string.take_pill),
					getString(R.string.delete) };
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setItems(options, new PillLongPressDialogListener(this, pill, position, rowId));
			builder.show();
			break;
		}
		case 1: {
			boolean showOptionMenu = false;
			if (pill.getNotificationSwitch() == 1) {
				switch (pill.getPillType()) {
				case 3: {
					break;
				}
				case 5: {
					PillVRing pg = new PillVRing(NotePillActivity.this, pill);
					showOptionMenu = !pillAdapter.isRingDue(pg);
					break;
				}
				case 7: {
					PillPatch pg = new PillPatch(NotePillActivity.this, pill);
					showOptionMenu = !pillAdapter.isPatchDue(pg);
					break;
				}
				case 9: {
					PillInjection pg = new PillInjection(NotePillActivity.this,
							pill);
					showOptionMenu = !pillAdapter.isInjectionDue(pg);
					break;
				}
				default:
					return;
				}
			}
			if (showOptionMenu) {
				showPillOptions(pill, position, rowId);
			} else {
				showPillMenu(pill, position, rowId);
			}
			break;
		}
		default:
			break;
		}
	}

	private void showPillOptions(final Pill pill, final int position,
			final long rowId) {
		// Used when a ring, patch or injection is not due, so no take action is offered.
		String delete = getString(R.string.delete), alarm = getString(R.string.alarm_setting);
		String[] options = new String[] { delete, alarm };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(options, new PillTypeDialogListener(this, position, rowId, pill));
		builder.show();
	}

	private void showPillMenu(final Pill pill, final int position,
			final long rowId) {
		String undo = getString(R.string.undo);
		// The first option is undo when the pill is already taken, otherwise the type-specific
		// verb; type 3 falls to the default take-pill text.
		String btnString;
		if (pill.isActive()) {
			btnString = getString(R.string.undo);
		} else {
			switch (pill.getPillType()) {
			case 5: {
				btnString = getString(R.string.insert_ring);
				break;
			}
			case 7: {
				btnString = getString(R.string.apply_patch);
				break;
			}
			case 9: {
				btnString = getString(R.string.take_injeciton);
				break;
			}
			default: {
				btnString = getString(R.string.take_pill);
				break;
			}
			}
		}
		String[] options = new String[] { btnString, getString(R.string.delete),
				getString(R.string.alarm_setting) };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(options, new PillOptionsDialogListener(this, pill, position, rowId));
		builder.show();
	}

	static void showDeleteDialog(NotePillActivity activity, int position, long rowId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.tip));
		builder.setMessage(activity.getString(R.string.delete_tip));
		// Cancel has no listener, so it only closes the dialog.
		builder.setPositiveButton(activity.getString(R.string.ok), new PillDeleteConfirmListener(activity, rowId, position));
		builder.setNegativeButton(activity.getString(R.string.cancel), null);
		builder.show();
	}

	public final void openPillSettings(Pill pill) {
		// Row id and taken state are saved before leaving so onResume can swap in the edited pill;
		// for types other than 3, 5, 7 and 9 no screen starts.
		editPillId = pill.getRowId();
		editPillTaken = pill.isActive();
		Intent intent = new Intent();
		intent.putExtra("id", editPillId);
		intent.putExtra("pill_model", 1);
		switch (pill.getPillType()) {
		case 3: {
			intent.setClass(NotePillActivity.this, PillSetDaysActivity.class);
			startActivity(intent);
			break;
		}
		case 5: {
			intent.setClass(NotePillActivity.this, VRingSetDaysActivity.class);
			startActivity(intent);
			break;
		}
		case 7: {
			intent.setClass(NotePillActivity.this, PatchSetDaysActivity.class);
			startActivity(intent);
			break;
		}
		case 9: {
			intent.setClass(NotePillActivity.this, PatchSetDaysActivity.class);
			startActivity(intent);
			break;
		}
		}
	}

	static void showSdcardTipDialog(NotePillActivity activity, Pill pill) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.tip));
		builder.setMessage(activity.getString(R.string.on_sdcard_tip));
		builder.setPositiveButton(activity.getString(R.string.ok), new PillEditListener(activity, pill));
		builder.create();
		builder.show();
	}
	
	final void savePillsAndExit(){
		if(dataLoaded){
			// Builds a comma-terminated name string and a JSON array of id and name for each taken
			// pill. Taken A (id 4) and B (id 0) give "A,B," and an array with objects for ids 4
			// and 0; with none taken, the string is empty and "[]" becomes an empty string.
			String pillString = "";
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < pillList.size(); i++) {
				Pill pill = pillList.get(i);
				if (pill.isActive()) {
					try {
						pillString += pill.getName() + ",";
						JSONObject object = new JSONObject();
						object.put("id", pill.getRowId());
						object.put("pill_name", pill.getName());
						jsonArray.put(object);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			cell.getNote().setPill(pillString);
			cell.getNote().setPillJson(jsonArray.toString().replace("[]", ""));
			DateUtil.saveNote(NotePillActivity.this, cell.getNote());
			WidgetUpdater.update(NotePillActivity.this);

			// In reminder mode no result is set; otherwise the caller gets both forms.
			if (!pillAlertShowing) {
				Intent intent = new Intent();
				intent.putExtra("pill", pillString);
				intent.putExtra("pill_new", jsonArray.toString().replace("[]", ""));
				setResult(RESULT_OK, intent);
			}
		}
		// Finishes even when nothing was loaded, so back always closes the page.
		finish();
	}

	// same as savePillsAndExit, but keeps the page open
	static void savePills(NotePillActivity activity) {
		if (activity.dataLoaded) {
			String pillString = "";
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < activity.pillList.size(); i++) {
				Pill pill = activity.pillList.get(i);
				if (pill.isActive()) {
					try {
						pillString += pill.getName() + ",";
						JSONObject object = new JSONObject();
						object.put("id", pill.getRowId());
						object.put("pill_name", pill.getName());
						jsonArray.put(object);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			activity.cell.getNote().setPill(pillString);
			activity.cell.getNote().setPillJson(jsonArray.toString().replace("[]", ""));
			DateUtil.saveNote(activity, activity.cell.getNote());
			WidgetUpdater.update(activity);
		}
	}

	static void onAddPillClicked(NotePillActivity activity) {
		AppSettings.init();
		activity.iv_new_icon.setVisibility(View.GONE);
		// With contraceptive tracking on, a category dialog picks the path; otherwise the plain
		// add dialog opens for type 1 at position 0.
		if (AppSettings.isContraceptiveEnabled(activity)) {
			AlertDialog dialog = new AlertDialog.Builder(activity).create();
			dialog.show();
			// The custom layout is set after show, because showing an AlertDialog installs its own
			// layout, which would replace one set earlier.
			dialog.getWindow().setContentView(R.layout.select_pill_type_dialog);
			RelativeLayout contraceptiveLayout = (RelativeLayout) dialog.findViewById(R.id.contraceptive_medicine_layout);
			RelativeLayout otherLayout = (RelativeLayout) dialog.findViewById(R.id.other_medicine_layout);
			contraceptiveLayout.setOnClickListener(new PillCategoryPregnancyListener(activity, dialog));
			otherLayout.setOnClickListener(new PillCategoryNormalListener(activity, dialog));
		} else {
			activity.showAddPillDialog(0, 1);
		}
	}

	static void showSelectPillDialog(NotePillActivity activity) {
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.show();
		dialog.getWindow().setContentView(R.layout.select_pill_dialog);
		RelativeLayout pillLayout = (RelativeLayout) dialog.findViewById(R.id.pill_layout);
		RelativeLayout patchLayout = (RelativeLayout) dialog.findViewById(R.id.patch_layout);
		RelativeLayout injectionLayout = (RelativeLayout) dialog.findViewById(R.id.injection_layout);
		RelativeLayout vRingLayout = (RelativeLayout) dialog.findViewById(R.id.vring_layout);
		pillLayout.setOnClickListener(new PillCategoryContraceptiveListener(activity, dialog));
		patchLayout.setOnClickListener(new PillCategoryPatchListener(activity, dialog));
		injectionLayout.setOnClickListener(new PillDialogListener(activity, dialog));
		vRingLayout.setOnClickListener(new PillTypeChoiceListener(activity, dialog));
	}

	static void openAddPillDialog(NotePillActivity activity, int position, int pillType) {
		activity.showAddPillDialog(position, pillType);
	}

	private void showAddPillDialog(int position, int pillType) {
		LayoutInflater factory = LayoutInflater.from(this);
		View v = factory.inflate(R.layout.add_pill_dialog, null);
		final EditText et_pill_name = (EditText) v
				.findViewById(R.id.name);
		// Types 3, 5, 7 and 9 prefill a label plus that type's counter; a counter of 0 leaves just
		// the label and a trailing space, and type 1 starts empty.
		switch (pillType) {
		case 3: {
			int counter = AppSettings.getPillCount3(this);
			et_pill_name.setText(getString(R.string.contracptive_pill) + " "
					+ (counter == 0 ? "" : counter));
			break;
		}
		case 5: {
			int counter = AppSettings.getPillCount5(this);
			et_pill_name.setText(getString(R.string.contracptive_vring) + " "
					+ (counter == 0 ? "" : counter));
			break;
		}
		case 7: {
			int counter = AppSettings.getPillCount7(this);
			et_pill_name.setText(getString(R.string.contracptive_patch) + " "
					+ (counter == 0 ? "" : counter));
			break;
		}
		case 9: {
			int counter = AppSettings.getPillCount9(this);
			et_pill_name.setText(getString(R.string.contracptive_injection) + " "
					+ (counter == 0 ? "" : counter));
			break;
		}
		}
		// Selects up to the trimmed length so typing replaces the prefill: "Label 2" selects all
		// seven characters, while "Label " leaves the trailing space unselected.
		et_pill_name.setSelection(0, et_pill_name.getText().toString().trim()
				.length());
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.add_pill_dialog_title));
		builder.setView(v);
		builder.setPositiveButton(getString(R.string.ok), new PillSaveListener(
				this, et_pill_name, position, pillType));
		builder.setNegativeButton(getString(R.string.cancel), new PillDialogCancelListener(this, et_pill_name));
		builder.show();
		Handler handler = new Handler();
		// Posted 100 ms later so it runs after the dialog has been shown.
		handler.postDelayed(new ToggleKeyboardRunnable(this), 100);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared reminder flag for the next page.
		pillAlertShowing = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and goes through savePillsAndExit, so the note is saved before closing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			savePillsAndExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
