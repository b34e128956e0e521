/*
 * Lists Dropbox backup revisions for the user to pick one. It reads the entries FetchFilesRunnable
 * left in AppConfig, shows them through DropboxFileAdapter and passes clicks to
 * FileItemClickListener, which confirms and returns the chosen path and revision to
 * DropboxActivity.
 */
package com.dralavia.periodcalendar.dropbox;

import android.os.Bundle;
import android.widget.ListView;

import com.dropbox.client2.DropboxAPI.Entry;
import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.adapter.DropboxFileAdapter;
import com.dralavia.periodcalendar.core.AppConfig;

import java.util.List;

@SuppressWarnings("deprecation")
public class DropboxFileActivity extends BaseSettingActivity {

	private ListView fileList;
	private DropboxFileAdapter fileAdapter;
	@Override
	public final void setPageName() {
		pageName = "dropbox文件列表页面";
	}

	/**
	 * Same list as AppConfig's dropboxEntries; RestoreConfirmListener indexes it by the clicked
	 * position, so its order must match the adapter's.
	 */
	List<Entry> entries;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dropbox_file_select);
		fileList = (ListView) findViewById(R.id.file_list);
		entries = AppConfig.getInstance().dropboxEntries;
		// A null list leaves the view without an adapter, so no row can be clicked.
		if (entries != null) {
			fileAdapter = new DropboxFileAdapter(this, entries, locale);
			fileList.setAdapter(fileAdapter);
		}
		initActionBar();
		fileList.setOnItemClickListener(new FileItemClickListener(this));
	}

}
