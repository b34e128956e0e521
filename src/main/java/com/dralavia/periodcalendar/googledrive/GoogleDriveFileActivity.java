/*
 * Screen that lists Drive files passed in the launching intent and lets the user pick one revision
 * to restore. The adapter's mode is the screen state: 0 shows files, 1 shows the entries of the
 * file at the adapter's folder index. The item and restore listeners read the package-visible
 * adapter and fileList fields directly, and the chosen IDs return to the caller as the activity
 * result.
 */
package com.dralavia.periodcalendar.googledrive;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ListView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.adapter.GoogleDriveAdapter;

import java.util.ArrayList;

public class GoogleDriveFileActivity extends BaseSettingActivity {

	GoogleDriveAdapter adapter;

	private ListView fileListView;
	ArrayList<ShowFile> fileList;

	@Override
	public final void setPageName() {
		pageName = "GoogleDrive文件列表页面";
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dropbox_file_select);

		fileListView = (ListView) this.findViewById(R.id.file_list);
		// A missing extra gives an empty list in mode 0 rather than a crash.
		fileList = (ArrayList<ShowFile>) getIntent().getSerializableExtra("list");
		if (fileList == null) {
			fileList = new ArrayList<>();
		}
		int mode = 0;
		// With exactly one file there is nothing to choose, so the list opens straight in mode 1.
		if (fileList.size() == 1) {
			mode = 1;
		}
		adapter = new GoogleDriveAdapter(this, fileList, mode);
		fileListView.setAdapter(adapter);
		initActionBar();
		fileListView.setOnItemClickListener(new FileItemClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			switch (adapter.getMode()) {
			case 0:
				finish();
				break;
			case 1:
				// With a single file mode 0 was skipped on entry, so going up leaves the screen
				// instead of showing a one-item list.
				if (fileList.size() == 1) {
					finish();
				} else {
					adapter.setMode(0);
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back follows the same rules as the home button, so both ways out behave alike.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (adapter.getMode()) {
			case 0:
				finish();
				break;
			case 1:
				if (fileList.size() == 1) {
					finish();
				} else {
					adapter.setMode(0);
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
