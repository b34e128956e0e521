/*
 * Shows a three-row list of backup methods and, when a row is tapped, opens HelpWebviewActivity
 * with a title and a video list picked by the row and the device language. onCreate builds the
 * rows and binds them to a SettingListAdapter. onItemClick reads the row's offset, which holds a
 * string resource id, to decide which branch runs. A Russian video, a Spanish video or a default
 * video is chosen from the inherited locale's language code. Each branch passes the same resource
 * id as the title.
 */
package com.dralavia.periodcalendar.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.adapter.SettingListAdapter;
import com.dralavia.periodcalendar.model.CalendarSettings;

import java.util.ArrayList;

public class HowRestoreVideoActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {
	
	private ListView settingList;
	/**
	 * Rows in display order. The list position from onItemClick indexes this list directly, so its
	 * order must match what the adapter shows.
	 */
	private ArrayList<CalendarSettings> items;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		
		setContentView(R.layout.setting);
		settingList = (ListView)findViewById(R.id.setting_list);

		/*Settings*/
		items=new ArrayList<CalendarSettings>();
		
		// Each row stores one string resource id twice: once as its offset, which onItemClick uses
		// as the row's key, and once resolved as the visible name text.
		CalendarSettings sd=new CalendarSettings();
		sd.setMode(0);
		sd.setOffset(R.string.how_to_backup_ad);
		sd.setNameText(getString(R.string.how_to_backup_ad));
		sd.markDone();
		items.add(sd);
		
		sd=new CalendarSettings();
		sd.setMode(0);
		sd.setOffset(R.string.how_to_backup_ae);
		sd.setNameText(getString(R.string.how_to_backup_ae));
		sd.markDone();
		items.add(sd);
		
		sd=new CalendarSettings();
		sd.setMode(0);
		sd.setOffset(R.string.how_to_backup_u);
		sd.setNameText(getString(R.string.how_to_backup_u));
		sd.markDone();
		items.add(sd);

		initActionBar();
		setTitleText(getString(R.string.legend_title));
		
		// The adapter is built from the same items list that onItemClick indexes, which keeps
		// positions and rows in step.
		SettingListAdapter settingListAdapter=new SettingListAdapter(this, items);
		settingList.setAdapter(settingListAdapter);
		settingList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// The chain below compares the offset with resource ids. An offset that matches none of
		// the three starts no activity.
		int offset = items.get(pos).getOffset();
		String lang = "";
		// Only "ru" and "es" have their own videos, and any other language falls through to the
		// last branch. For example, a language of "RU" is lowercased to "ru" and takes the first
		// URL. A language of "fr" takes the default URL.
		lang = locale.getLanguage().toLowerCase();
		if (offset == R.string.how_to_backup_u) {
			Intent intent = new Intent(HowRestoreVideoActivity.this, HelpWebviewActivity.class);
			// The title is passed as an int resource id, not as resolved text.
			intent.putExtra("title", R.string.how_to_backup_u);
			ArrayList<String> urls = new ArrayList<String>();
			if (lang.equals("ru")){
				urls.add("http://videos-f-7.ak.instagram.com/hphotos-ak-xaf1/10715100_703168133102187_1493502495_n.mp4");
			}
			else  if (lang.equals("es")){
				urls.add("http://videos-f-9.ak.instagram.com/hphotos-ak-xpf1/1489955_1530976250452429_1133226740_n.mp4");
			}
			else {
				urls.add("http://videos-d-11.ak.instagram.com/hphotos-ak-xpa1/10508987_685633931517351_2082944159_n.mp4");
			}
			// The list always holds one URL here, and it is put in the extra under the key "url".
			intent.putExtra("url", urls);
			startActivity(intent);
		}else if (offset == R.string.how_to_backup_ad ) {
			Intent intent = new Intent(HowRestoreVideoActivity.this, HelpWebviewActivity.class);
			intent.putExtra("title", R.string.how_to_backup_ad);
			ArrayList<String> urls = new ArrayList<String>();
			if (lang.equals("ru")){
				urls.add("http://videos-g-14.ak.instagram.com/hphotos-ak-xaf1/10688607_371947079620934_312286376_n.mp4");
			}
			else  if (lang.equals("es")){
				urls.add("http://videos-b-5.ak.instagram.com/hphotos-ak-xaf1/10715296_799077066802745_759094851_n.mp4");
			}
			else {
				urls.add("http://videos-h-10.ak.instagram.com/hphotos-ak-xfp1/10507248_589179274530870_273959295_n.mp4");
			}
			intent.putExtra("url", urls);
			startActivity(intent);
		}else if (offset == R.string.how_to_backup_ae) {
			Intent intent = new Intent(HowRestoreVideoActivity.this, HelpWebviewActivity.class);
			intent.putExtra("title", R.string.how_to_backup_ae);
			ArrayList<String> urls = new ArrayList<String>();
			if (lang.equals("ru")){
				urls.add("http://videos-c-17.ak.instagram.com/hphotos-ak-xaf1/10714999_1492377084382297_1222307176_n.mp4");
			}
			else  if (lang.equals("es")){
				urls.add("http://videos-a-5.ak.instagram.com/hphotos-ak-xaf1/10715542_1466547583610405_2113490973_n.mp4");
			}
			else {
				urls.add("http://videos-g-7.ak.instagram.com/hphotos-ak-xap1/10511781_581322638647647_1845853142_n.mp4");
			}
			intent.putExtra("url", urls);
			startActivity(intent);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen and consumes the event. All other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void setPageName() {
		// Sets the inherited pageName field to a fixed label for this screen.
		pageName = "视频帮助-如何恢复";
	}
}
