/*
 * Builds a one-row settings list whose row is keyed by its offset, the string resource id of its
 * label. Tapping that row shows a progress dialog and starts DeleteAutoBackupRunnable on a new
 * thread, which is handed the activity.
 */
package com.dralavia.periodcalendar.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.adapter.SettingListAdapter;
import com.dralavia.periodcalendar.model.CalendarSettings;

import java.util.ArrayList;

/**
 * Debug-mode tools: deletes the auto-backup files on a worker thread while a progress dialog
 * shows; DeleteFolderHandler closes it.
 */
public class DeveloperOptionsActivity extends BaseSettingActivity
		implements AdapterView.OnItemClickListener {
	/**
	 * Package-visible, like progressDialog, so classes in this package that are given the activity
	 * can reach them.
	 */
	Handler deleteHandler = new DeleteFolderHandler(this);
	ProgressDialog progressDialog;
	private ArrayList<CalendarSettings> items;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		ListView listView = (ListView) findViewById(R.id.setting_list);
		items = new ArrayList<CalendarSettings>();
		CalendarSettings deleteAuto = new CalendarSettings();
		deleteAuto.setMode(0);
		// The offset doubles as the row's key: onItemClick compares it with the same resource id
		// instead of relying on the row's position.
		deleteAuto.setOffset(R.string.delete_auto_backup);
		deleteAuto.setNameText(getString(R.string.delete_auto_backup));
		items.add(deleteAuto);
		listView.setAdapter(new SettingListAdapter(this, items));
		initActionBar();
		setTitleText(getString(R.string.developer_options));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (items.get(position).getOffset() == R.string.delete_auto_backup) {
			progressDialog = ProgressDialog.show(this, null, getString(R.string.loding));
			new Thread(new DeleteAutoBackupRunnable(this)).start();
		}
	}

	@Override
	public final void setPageName() {
		pageName = "开发者选项页面";
	}
}
