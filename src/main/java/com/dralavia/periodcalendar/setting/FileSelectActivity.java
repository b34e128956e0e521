package com.dralavia.periodcalendar.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.adapter.FileListAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the backup files that the storage scan found, under a header row per folder ("folder_list"
 * with "mark_list" 1 for a header, 0 for a file). A tap returns the file as "file"; the delete
 * button of a row deletes it after asking.
 */
public class FileSelectActivity extends BaseSettingActivity {

	@Override
	public void setPageName() {
		pageName = "选择备份文件页面";
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_file_select);
		initActionBar();
		setTitleText(getString(R.string.choose_file));
		// Parallel lists: flags.get(i) tells whether paths.get(i) is a folder header (1) or a file
		// (0), so both must have the same length.
		ArrayList<String> paths = getIntent().getStringArrayListExtra("folder_list");
		ArrayList<Integer> flags = getIntent().getIntegerArrayListExtra("mark_list");
		ListView list = (ListView) findViewById(R.id.file_list);
		list.setAdapter(new FileListAdapter(this, paths, flags));
		// The tap listener gets only the paths; it relies on the same index as the adapter.
		list.setOnItemClickListener(new FileItemClickListener(this, paths));
		findViewById(R.id.dropbox_layout).setOnClickListener(new DropboxOpenClickListener(this));
	}

	/** The delete button of a file row. */
	public final void onFileItemClick(int index, ArrayList<String> paths, ArrayList<Integer> flags,
			FileListAdapter adapter) {
		// index must be a file row inside paths; the same entry is used for the message and for
		// the File that is deleted.
		new AlertDialog.Builder(this).setTitle(R.string.tip)
				.setMessage(getString(R.string.delete_file_tip, new File(paths.get(index)).getName()))
				.setPositiveButton(R.string.delete, new DeleteFileClickListener(this, new File(paths.get(index)),
						flags, index, paths, adapter))
				.setNegativeButton(R.string.cancel, new FileSelectCancelListener(this)).show();
	}

	/** The Dropbox screen restored the data itself: hand the success on. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK closes this screen; any other result keeps the list
		// open.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
