/*
 * Starts at the external storage root and lists its subfolders, sorted by name, in a plain
 * ArrayAdapter. Each loadFolder call replaces the list, the path label and selectedFolder
 * together. The listeners receive the activity and work through its package fields and methods;
 * closeSelection ends the screen with RESULT_CANCELED.
 */
package com.dralavia.periodcalendar.setting;

import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Picks the folder a backup is written to: a tap on a row opens that subfolder, confirm returns
 * the folder shown as "folder".
 */
public class FolderSelectActivity extends BaseSettingActivity {

	/**
	 * Set in onCreate to the storage root; loadFolder does not change it.
	 */
	String currentPath;
	String selectedFolder;
	ArrayAdapter<String> adapter;

	@Override
	public void setPageName() {
		pageName = "选择备份目录页面";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_folder_select);
		initActionBar();
		setTitleText(getString(R.string.choose_folder));
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		ListView list = (ListView) findViewById(R.id.file_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new FolderItemClickListener(this));
		findViewById(R.id.btn_ok).setOnClickListener(new FolderSelectConfirmListener(this));
		findViewById(R.id.btn_cancel).setOnClickListener(new FolderSelectCancelClickListener(this));
		findViewById(R.id.btn_close).setOnClickListener(new FolderSelectDismissClickListener(this));
		currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		loadFolder(currentPath);
	}

	/** Shows the subfolders of path, which becomes the selected folder. */
	final void loadFolder(String path) {
		selectedFolder = path;
		((TextView) findViewById(R.id.folder_path)).setText(path);
		ArrayList<String> names = new ArrayList<String>();
		// listFiles returns null for a path that is not a readable folder, which leaves the list
		// empty instead of failing.
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					names.add(file.getName());
				}
			}
		}
		// Plain String order puts upper-case names before lower-case ones, e.g. "Zeta" before
		// "alpha".
		Collections.sort(names);
		adapter.clear();
		adapter.addAll(names);
	}

	final void closeSelection() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
