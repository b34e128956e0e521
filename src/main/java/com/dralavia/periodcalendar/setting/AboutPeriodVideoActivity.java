/*
 * Lists eight period-related help topics and opens the matching help screen when the user taps
 * one. onCreate builds CalendarSettings entries tagged through setOffset with their string
 * resource ids and shows them through SettingListAdapter. onItemClick maps the tapped entry's id
 * back to an action. Seven topics log an analytics event and start HelpWebviewActivity with the
 * title id and a one-element video address list picked by the device language. The setting_qa_l
 * entry instead opens HowToSeeActivity directly, with no event. Back finishes the activity.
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
 * Registers itself as the list's click listener, so onItemClick works on the itemList built in
 * onCreate.
 */
public class AboutPeriodVideoActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * Rows in display order. A clicked position indexes straight into this list, so the adapter
     * and the handler must both use this same instance.
     */
    private ArrayList<CalendarSettings> itemList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        listView = (ListView) findViewById(R.id.setting_list);
        itemList = new ArrayList<CalendarSettings>();
        // Every entry carries its string resource id as the offset and the resolved string as its
        // label. The offset, not the row position, decides which branch in onItemClick runs.
        CalendarSettings item = new CalendarSettings();
        item.setMode(0);
        item.setOffset(R.string.how_to_backup_ai);
        item.setNameText(getString(R.string.how_to_backup_ai));
        item.markDone();
        itemList.add(item);
        item = new CalendarSettings();
        item.setMode(0);
        item.setOffset(R.string.how_to_backup_aj);
        item.setNameText(getString(R.string.how_to_backup_aj));
        item.markDone();
        itemList.add(item);
        item = new CalendarSettings();
        item.setMode(0);
        item.setOffset(R.string.how_to_backup_ak);
        item.setNameText(getString(R.string.how_to_backup_ak));
        item.markDone();
        itemList.add(item);
        item = new CalendarSettings();
        item.setMode(0);
        item.setOffset(R.string.how_to_backup_al);
        item.setNameText(getString(R.string.how_to_backup_al));
        item.markDone();
        itemList.add(item);
        item = new CalendarSettings();
        item.setMode(0);
        item.setOffset(R.string.how_to_backup_am);
        item.setNameText(getString(R.string.how_to_backup_am));
        item.markDone();
        itemList.add(item);
        item = new CalendarSettings();
        item.setMode(0);
        item.setOffset(R.string.how_to_backup_an);
        item.setNameText(getString(R.string.how_to_backup_an));
        item.markDone();
        itemList.add(item);
        // This entry leads to a separate screen rather than a video. It still sits in the same
        // list and is matched by its id like the others.
        item = new CalendarSettings();
        item.setMode(0);
        item.setOffset(R.string.setting_qa_l);
        item.setNameText(getString(R.string.setting_qa_l));
        itemList.add(item);
        item = new CalendarSettings();
        item.setMode(0);
        item.setOffset(R.string.setting_qa_t);
        item.setNameText(getString(R.string.setting_qa_t));
        item.markDone();
        itemList.add(item);
        initActionBar();
        setTitleText(getString(R.string.legend_title));
        // The adapter is built only after all eight entries are added, so the list is complete
        // before the first click can arrive.
        SettingListAdapter adapter = new SettingListAdapter(this, itemList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        // Reads back the resource id stored by setOffset. For example, tapping the third row gives
        // the how_to_backup_ak id and takes that branch. An id with no branch leaves the click
        // with no effect.
        int type = itemList.get(position).getOffset();
        // Only the lowercased language code matters: ru and es get their own videos, and every
        // other language, for example de, gets the default address.
        String language = locale.getLanguage().toLowerCase();
        if (type == R.string.how_to_backup_ai) {
            // The category label stays the same for all topics on this screen, while the action
            // label names the topic, so events can be told apart by action.
            AnalyticsTracker.trackSecondaryEvent(this, this.pageName, "经期相关页", "如何添加新经期");
            Intent intent = new Intent(this, HelpWebviewActivity.class);
            // Passed as an int resource id, not text, so the receiving activity must resolve the
            // title itself.
            intent.putExtra("title", R.string.how_to_backup_ai);
            ArrayList<String> urls = new ArrayList<String>();
            if (language.equals("ru")) {
                urls.add("http://videos-b-11.ak.instagram.com/hphotos-ak-xaf1/1490202_1465215540433951_882297003_n.mp4");
            } else if (language.equals("es")) {
                urls.add("http://videos-h-10.ak.instagram.com/hphotos-ak-xaf1/10716340_698123850268150_1006034739_n.mp4");
            } else {
                urls.add("http://videos-d-10.ak.instagram.com/hphotos-ak-xaf1/10713735_1545866218959590_2019583641_n.mp4");
            }
            // Each video branch sends a one-element ArrayList<String> under the url key, so the
            // receiver always sees a list.
            intent.putExtra("url", urls);
            startActivity(intent);
        } else if (type == R.string.how_to_backup_aj) {
            AnalyticsTracker.trackSecondaryEvent(this, this.pageName, "经期相关页", "如何删除经期");
            Intent intent = new Intent(this, HelpWebviewActivity.class);
            intent.putExtra("title", R.string.how_to_backup_aj);
            ArrayList<String> urls = new ArrayList<String>();
            if (language.equals("ru")) {
                urls.add("http://videos-d-6.ak.instagram.com/hphotos-ak-xaf1/10716405_723274064375906_1363773165_n.mp4");
            } else if (language.equals("es")) {
                urls.add("http://videos-d-5.ak.instagram.com/hphotos-ak-xaf1/10713855_734107766659585_559833335_n.mp4");
            } else {
                urls.add("http://videos-a-7.ak.instagram.com/hphotos-ak-xfa1/10708880_1478984465694887_549284378_n.mp4");
            }
            intent.putExtra("url", urls);
            startActivity(intent);
        } else if (type == R.string.how_to_backup_ak) {
            AnalyticsTracker.trackSecondaryEvent(this, this.pageName, "经期相关页", "如何调整经期开始日");
            Intent intent = new Intent(this, HelpWebviewActivity.class);
            intent.putExtra("title", R.string.how_to_backup_ak);
            ArrayList<String> urls = new ArrayList<String>();
            if (language.equals("ru")) {
                urls.add("http://videos-d-17.ak.instagram.com/hphotos-ak-xfa1/10716551_564786743626317_1266966659_n.mp4");
            } else if (language.equals("es")) {
                urls.add("http://videos-d-2.ak.instagram.com/hphotos-ak-xfp1/1968211_374393532712062_106425452_n.mp4");
            } else {
                urls.add("http://videos-h-0.ak.instagram.com/hphotos-ak-xfa1/10705751_1466527263614700_425699685_n.mp4");
            }
            intent.putExtra("url", urls);
            startActivity(intent);
        } else if (type == R.string.how_to_backup_al) {
            AnalyticsTracker.trackSecondaryEvent(this, this.pageName, "经期相关页", "如何调整流血日长度");
            Intent intent = new Intent(this, HelpWebviewActivity.class);
            intent.putExtra("title", R.string.how_to_backup_al);
            ArrayList<String> urls = new ArrayList<String>();
            if (language.equals("ru")) {
                urls.add("http://videos-f-11.ak.instagram.com/hphotos-ak-xfa1/10715117_1482832511990191_87287020_n.mp4");
            } else if (language.equals("es")) {
                urls.add("http://videos-b-14.ak.instagram.com/hphotos-ak-xfa1/10709057_537887046342114_1084970049_n.mp4");
            } else {
                urls.add("http://videos-h-8.ak.instagram.com/hphotos-ak-xfa1/10715417_732989536771348_664789573_n.mp4");
            }
            intent.putExtra("url", urls);
            startActivity(intent);
        } else if (type == R.string.how_to_backup_am) {
            AnalyticsTracker.trackSecondaryEvent(this, this.pageName, "经期相关页", "如何添加过去的经期");
            Intent intent = new Intent(this, HelpWebviewActivity.class);
            intent.putExtra("title", R.string.how_to_backup_am);
            ArrayList<String> urls = new ArrayList<String>();
            if (language.equals("ru")) {
                urls.add("http://videos-c-4.ak.instagram.com/hphotos-ak-xfa1/1490122_1468508570081484_1318854546_n.mp4");
            } else if (language.equals("es")) {
                urls.add("http://videos-b-17.ak.instagram.com/hphotos-ak-xaf1/10715014_360535670777957_1705976155_n.mp4");
            } else {
                urls.add("http://videos-d-12.ak.instagram.com/hphotos-ak-xaf1/10709382_1480479132239272_1291862381_n.mp4");
            }
            intent.putExtra("url", urls);
            startActivity(intent);
        } else if (type == R.string.how_to_backup_an) {
            AnalyticsTracker.trackSecondaryEvent(this, this.pageName, "经期相关页", "如何调整排卵期");
            Intent intent = new Intent(this, HelpWebviewActivity.class);
            intent.putExtra("title", R.string.how_to_backup_an);
            ArrayList<String> urls = new ArrayList<String>();
            if (language.equals("ru")) {
                urls.add("http://videos-g-18.ak.instagram.com/hphotos-ak-xpf1/1490009_317716245067658_1175142102_n.mp4");
            } else if (language.equals("es")) {
                urls.add("http://videos-d-19.ak.instagram.com/hphotos-ak-xaf1/10713874_840526052633359_841538950_n.mp4");
            } else {
                urls.add("http://videos-g-9.ak.instagram.com/hphotos-ak-xpf1/10524034_314477545381249_23601497_n.mp4");
            }
            intent.putExtra("url", urls);
            startActivity(intent);
        } else if (type == R.string.setting_qa_l) {
            // Unlike the video topics, this branch passes no extras and logs no analytics event
            // before starting the other screen.
            startActivity(new Intent(this, HowToSeeActivity.class));
        } else if (type == R.string.setting_qa_t) {
            // This topic also opens a video, under the same category label as the other video
            // topics on this screen.
            AnalyticsTracker.trackSecondaryEvent(this, this.pageName, "经期相关页", "如何隐藏排卵期和受孕日");
            Intent intent = new Intent(this, HelpWebviewActivity.class);
            intent.putExtra("title", R.string.setting_qa_t);
            ArrayList<String> urls = new ArrayList<String>();
            if (language.equals("ru")) {
                urls.add("http://videos-d-8.ak.instagram.com/hphotos-ak-xfa1/1490134_1515363738706468_1240738800_n.mp4");
            } else if (language.equals("es")) {
                urls.add("http://videos-d-16.ak.instagram.com/hphotos-ak-xpa1/1490186_1566172393611116_827782741_n.mp4");
            } else {
                urls.add("http://videos-a-1.ak.instagram.com/hphotos-ak-xfa1/10526512_1453447421570881_413081588_n.mp4");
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
        // 4 is KeyEvent.KEYCODE_BACK; other keys go to the inherited handler unchanged.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        // Returning true after finish marks the back press as handled, so the inherited handler
        // does not also process it.
        finish();
        return true;
    }
}
