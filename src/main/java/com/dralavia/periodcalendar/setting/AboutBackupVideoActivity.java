/*
 * Shows a fixed list of six backup and restore help topics and opens a video for the one the user
 * taps. onCreate builds CalendarSettings entries. Each entry is tagged through setOffset with its
 * own string resource id, and the list is handed to a SettingListAdapter. onItemClick reads that
 * id back to pick the topic, logs an analytics event, then starts HelpWebviewActivity with the
 * topic's title id and a one-element list holding a video address chosen by the device language.
 * The back key simply finishes the activity.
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

/**
 * Acts as its own item click listener, so the click handler reads the same itemList that onCreate
 * fills.
 */
public class AboutBackupVideoActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * Entries in display order; onItemClick indexes this list by the clicked position, so it must
     * be filled before the listener is attached.
     */
    private ArrayList<CalendarSettings> itemList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        listView = (ListView) findViewById(R.id.setting_list);
        itemList = new ArrayList<CalendarSettings>();
        // Each entry uses its title's string resource id twice: as the offset that later
        // identifies the tapped topic, and through getString as the visible label. All six entries
        // get mode 0 and are marked done.
        CalendarSettings item = new CalendarSettings();
        item.setMode(0);
        item.setOffset(R.string.how_to_backup_aa);
        item.setNameText(getString(R.string.how_to_backup_aa));
        item.markDone();
        itemList.add(item);
        item = new CalendarSettings();
        item.setMode(0);
        item.setOffset(R.string.how_to_backup_ad);
        item.setNameText(getString(R.string.how_to_backup_ad));
        item.markDone();
        itemList.add(item);
        item = new CalendarSettings();
        item.setMode(0);
        item.setOffset(R.string.how_to_backup_af);
        item.setNameText(getString(R.string.how_to_backup_af));
        item.markDone();
        itemList.add(item);
        item = new CalendarSettings();
        item.setMode(0);
        item.setOffset(R.string.how_to_backup_ae);
        item.setNameText(getString(R.string.how_to_backup_ae));
        item.markDone();
        itemList.add(item);
        item = new CalendarSettings();
        item.setMode(0);
        item.setOffset(R.string.how_to_backup_y);
        item.setNameText(getString(R.string.how_to_backup_y));
        item.markDone();
        itemList.add(item);
        item = new CalendarSettings();
        item.setMode(0);
        item.setOffset(R.string.how_to_backup_u);
        item.setNameText(getString(R.string.how_to_backup_u));
        item.markDone();
        itemList.add(item);
        initActionBar();
        setTitleText(getString(R.string.legend_title));
        // The adapter gets the same list the click handler indexes. The branches below match on
        // the stored id rather than on the position, so reordering the entries above needs no
        // change in onItemClick.
        SettingListAdapter adapter = new SettingListAdapter(this, itemList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        // The offset holds a string resource id, so it is compared with R.string constants; an id
        // with no matching branch makes the click do nothing.
        int type = itemList.get(position).getOffset();
        // Only the language code of the inherited locale is used, so es_MX and es_ES both take the
        // Spanish branch. Any language other than ru or es, for example pt, falls to the default
        // video.
        String language = locale.getLanguage().toLowerCase();
        if (type == R.string.how_to_backup_u) {
            // Logs with pageName as the screen name, a fixed category for this page and an action
            // naming the topic; the event is sent before the help screen starts.
            AnalyticsTracker.trackSecondaryEvent(this, this.pageName, "备份恢复相关页", "如何从Email恢复数据");
            Intent intent = new Intent(this, HelpWebviewActivity.class);
            // The title goes in as an int resource id, not resolved text, so the receiving
            // activity has to read it as an int and resolve it itself.
            intent.putExtra("title", R.string.how_to_backup_u);
            ArrayList<String> urls = new ArrayList<String>();
            if (language.equals("ru")) {
                urls.add("http://videos-f-7.ak.instagram.com/hphotos-ak-xaf1/10715100_703168133102187_1493502495_n.mp4");
            } else if (language.equals("es")) {
                urls.add("http://videos-f-9.ak.instagram.com/hphotos-ak-xpf1/1489955_1530976250452429_1133226740_n.mp4");
            } else {
                urls.add("http://videos-d-11.ak.instagram.com/hphotos-ak-xpa1/10508987_685633931517351_2082944159_n.mp4");
            }
            // The url extra is an ArrayList<String> holding exactly one address in every branch,
            // so the receiver gets a list even though there is a single video.
            intent.putExtra("url", urls);
            startActivity(intent);
        } else if (type == R.string.how_to_backup_ad) {
            AnalyticsTracker.trackSecondaryEvent(this, this.pageName, "备份恢复相关页", "如何从GD恢复数据");
            Intent intent = new Intent(this, HelpWebviewActivity.class);
            intent.putExtra("title", R.string.how_to_backup_ad);
            ArrayList<String> urls = new ArrayList<String>();
            if (language.equals("ru")) {
                urls.add("http://videos-g-14.ak.instagram.com/hphotos-ak-xaf1/10688607_371947079620934_312286376_n.mp4");
            } else if (language.equals("es")) {
                urls.add("http://videos-b-5.ak.instagram.com/hphotos-ak-xaf1/10715296_799077066802745_759094851_n.mp4");
            } else {
                urls.add("http://videos-h-10.ak.instagram.com/hphotos-ak-xfp1/10507248_589179274530870_273959295_n.mp4");
            }
            intent.putExtra("url", urls);
            startActivity(intent);
        } else if (type == R.string.how_to_backup_ae) {
            AnalyticsTracker.trackSecondaryEvent(this, this.pageName, "备份恢复相关页", "如何从Dropbox恢复数据");
            Intent intent = new Intent(this, HelpWebviewActivity.class);
            intent.putExtra("title", R.string.how_to_backup_ae);
            ArrayList<String> urls = new ArrayList<String>();
            if (language.equals("ru")) {
                urls.add("http://videos-c-17.ak.instagram.com/hphotos-ak-xaf1/10714999_1492377084382297_1222307176_n.mp4");
            } else if (language.equals("es")) {
                urls.add("http://videos-a-5.ak.instagram.com/hphotos-ak-xaf1/10715542_1466547583610405_2113490973_n.mp4");
            } else {
                urls.add("http://videos-g-7.ak.instagram.com/hphotos-ak-xap1/10511781_581322638647647_1845853142_n.mp4");
            }
            intent.putExtra("url", urls);
            startActivity(intent);
        } else if (type == R.string.how_to_backup_aa) {
            AnalyticsTracker.trackSecondaryEvent(this, this.pageName, "备份恢复相关页", "如何备份数据到GD");
            Intent intent = new Intent(this, HelpWebviewActivity.class);
            intent.putExtra("title", R.string.how_to_backup_aa);
            ArrayList<String> urls = new ArrayList<String>();
            if (language.equals("ru")) {
                urls.add("http://videos-d-6.ak.instagram.com/hphotos-ak-xfa1/10716332_458404994297506_1637462899_n.mp4");
            } else if (language.equals("es")) {
                urls.add("http://videos-h-14.ak.instagram.com/hphotos-ak-xaf1/10709082_777130105661594_1513165084_n.mp4");
            } else {
                urls.add("http://videos-c-11.ak.instagram.com/hphotos-ak-xfa1/10705970_810794625626931_1643260397_n.mp4");
            }
            intent.putExtra("url", urls);
            startActivity(intent);
        } else if (type == R.string.how_to_backup_af) {
            AnalyticsTracker.trackSecondaryEvent(this, this.pageName, "备份恢复相关页", "如何备份数据到Dropbox");
            Intent intent = new Intent(this, HelpWebviewActivity.class);
            intent.putExtra("title", R.string.how_to_backup_af);
            ArrayList<String> urls = new ArrayList<String>();
            if (language.equals("ru")) {
                urls.add("http://videos-e-14.ak.instagram.com/hphotos-ak-xfa1/10714931_818235394894494_1679129893_n.mp4");
            } else if (language.equals("es")) {
                urls.add("http://videos-f-1.ak.instagram.com/hphotos-ak-xfa1/1928026_1533213063581221_1061212632_n.mp4");
            } else {
                urls.add("http://videos-h-5.ak.instagram.com/hphotos-ak-xaf1/10504758_258775064329425_602153283_n.mp4");
            }
            intent.putExtra("url", urls);
            startActivity(intent);
        } else if (type == R.string.how_to_backup_y) {
            AnalyticsTracker.trackSecondaryEvent(this, this.pageName, "备份恢复相关页", "如何备份数据到Email");
            Intent intent = new Intent(this, HelpWebviewActivity.class);
            intent.putExtra("title", R.string.how_to_backup_y);
            ArrayList<String> urls = new ArrayList<String>();
            if (language.equals("ru")) {
                urls.add("http://videos-h-6.ak.instagram.com/hphotos-ak-xfa1/1928080_726772104070066_16122880_n.mp4");
            } else if (language.equals("es")) {
                urls.add("http://videos-d-15.ak.instagram.com/hphotos-ak-xfa1/10716446_819630364755275_99903030_n.mp4");
            } else {
                urls.add("http://videos-a-13.ak.instagram.com/hphotos-ak-xpa1/10507273_524739407654893_191885388_n.mp4");
            }
            intent.putExtra("url", urls);
            startActivity(intent);
        }
    }

    @Override
    public final void setPageName() {
        this.pageName = "视频帮助";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; every other key keeps the inherited handling.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        // Finishing and returning true consumes the back press, so the inherited back handling
        // never runs for that key.
        finish();
        return true;
    }
}
