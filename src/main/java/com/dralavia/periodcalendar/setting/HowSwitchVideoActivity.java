/*
 * Lists three backup methods and, on a tap, logs an analytics event and opens HelpWebviewActivity
 * with that method's title and a two-video list. Each row's offset holds a string resource id, and
 * onItemClick uses that id to choose the branch. The inherited locale's language code chooses
 * between the Russian, Spanish and default video pairs. The analytics call sends pageName, which
 * setPageName fills, together with a fixed label for each row.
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
import com.dralavia.periodcalendar.util.AnalyticsTracker;

import java.util.ArrayList;

public class HowSwitchVideoActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {

	private ListView settingList;
	/**
	 * Rows in display order. The tap position indexes this list directly, so it must match the
	 * adapter's order.
	 */
	private ArrayList<CalendarSettings> items;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 

		setContentView(R.layout.setting);
		settingList = (ListView)findViewById(R.id.setting_list);
		/*Settings*/
		items=new ArrayList<CalendarSettings>();

		// Each row keeps its string resource id as its offset, which serves as the row's key, and
		// shows the same string resolved as its name.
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

		// The adapter and onItemClick share this one list, which keeps positions aligned with
		// rows.
		SettingListAdapter settingListAdapter=new SettingListAdapter(this, items);
		settingList.setAdapter(settingListAdapter);
		settingList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// The offset is compared with the three resource ids below. If none of them matches,
		// nothing is tracked and nothing is started.
		int offset = items.get(pos).getOffset();
		String lang = "";
		// Only "ru" and "es" have their own pairs of videos. Any other language, such as "de",
		// uses the last pair in each branch.
		lang = locale.getLanguage().toLowerCase();
		if (offset == R.string.how_to_backup_u) {
			// The event is sent before the intent is built, so every tap on this row is logged
			// under pageName with this row's label.
			AnalyticsTracker.trackSecondaryEvent(HowSwitchVideoActivity.this, pageName, "通过Email", "");
			Intent intent = new Intent(HowSwitchVideoActivity.this, HelpWebviewActivity.class);
			// The title is passed as an int resource id, not as resolved text.
			intent.putExtra("title", R.string.how_to_backup_u);
			ArrayList<String> urls = new ArrayList<String>();
			// Every branch adds exactly two URLs in a fixed order, so the list under "url" always
			// has two entries.
			if (lang.equals("ru")){
				urls.add("http://videos-h-6.ak.instagram.com/hphotos-ak-xfa1/1928080_726772104070066_16122880_n.mp4");
				urls.add("http://videos-f-7.ak.instagram.com/hphotos-ak-xaf1/10715100_703168133102187_1493502495_n.mp4");
			}
			else  if (lang.equals("es")){
				urls.add("http://videos-d-15.ak.instagram.com/hphotos-ak-xfa1/10716446_819630364755275_99903030_n.mp4");
				urls.add("http://videos-f-9.ak.instagram.com/hphotos-ak-xpf1/1489955_1530976250452429_1133226740_n.mp4");
			}
			else {
				urls.add("http://videos-a-13.ak.instagram.com/hphotos-ak-xpa1/10507273_524739407654893_191885388_n.mp4");
				urls.add("http://videos-d-11.ak.instagram.com/hphotos-ak-xpa1/10508987_685633931517351_2082944159_n.mp4");
			}
			// The two-entry list is put in the intent under the key "url".
			intent.putExtra("url", urls);
			startActivity(intent);
		}else if (offset == R.string.how_to_backup_ad ) {
			// The same pattern as the first branch, with this row's own label, title id and video
			// pair.
			AnalyticsTracker.trackSecondaryEvent(HowSwitchVideoActivity.this, pageName, "通过Googledrive", "");
			Intent intent = new Intent(HowSwitchVideoActivity.this, HelpWebviewActivity.class);
			intent.putExtra("title", R.string.how_to_backup_ad);
			ArrayList<String> urls = new ArrayList<String>();
			if (lang.equals("ru")){
				urls.add("http://videos-d-6.ak.instagram.com/hphotos-ak-xfa1/10716332_458404994297506_1637462899_n.mp4");
				urls.add("http://videos-d-4.ak.instagram.com/hphotos-ak-xaf1/10716304_202797539890784_1725179736_n.mp4");
			}
			else  if (lang.equals("es")){
				urls.add("http://videos-h-14.ak.instagram.com/hphotos-ak-xaf1/10709082_777130105661594_1513165084_n.mp4");
				urls.add("http://videos-e-4.ak.instagram.com/hphotos-ak-xaf1/10687752_282093755248244_1811993982_n.mp4");
			}
			else {
				urls.add("http://videos-c-11.ak.instagram.com/hphotos-ak-xfa1/10705970_810794625626931_1643260397_n.mp4");
				urls.add("http://videos-b-1.ak.instagram.com/hphotos-ak-xaf1/10705723_286263974915541_82939926_n.mp4");
			}
			intent.putExtra("url", urls);
			startActivity(intent);
		}else if (offset == R.string.how_to_backup_ae) {
			// The same pattern again, for the third row.
			AnalyticsTracker.trackSecondaryEvent(HowSwitchVideoActivity.this, pageName, "通过Dropbox", "");
			Intent intent = new Intent(HowSwitchVideoActivity.this, HelpWebviewActivity.class);
			intent.putExtra("title", R.string.how_to_backup_ae);
			ArrayList<String> urls = new ArrayList<String>();
			if (lang.equals("ru")){
				urls.add("http://videos-e-14.ak.instagram.com/hphotos-ak-xfa1/10714931_818235394894494_1679129893_n.mp4");
				urls.add("http://videos-f-14.ak.instagram.com/hphotos-ak-xfa1/1490050_336839379824434_1403771518_n.mp4");
			}
			else  if (lang.equals("es")){
				urls.add("http://videos-f-1.ak.instagram.com/hphotos-ak-xfa1/1928026_1533213063581221_1061212632_n.mp4");
				urls.add("http://videos-b-12.ak.instagram.com/hphotos-ak-xfa1/10709057_294246480778912_1328635456_n.mp4");
			}
			else {
				urls.add("http://videos-h-5.ak.instagram.com/hphotos-ak-xaf1/10504758_258775064329425_602153283_n.mp4");
				urls.add("http://videos-h-5.ak.instagram.com/hphotos-ak-xpf1/10508908_752448241473745_1224690130_n.mp4");
			}
			intent.putExtra("url", urls);
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void setPageName() {
		// Sets the inherited pageName field to a fixed label. onItemClick later sends this label
		// with each analytics event.
		pageName = "视频帮助-如何切换手机";
	}
}
