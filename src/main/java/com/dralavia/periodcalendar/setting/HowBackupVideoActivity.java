/*
 * Lists three backup video topics. A tap picks the video address that matches the device language
 * and opens HelpWebviewActivity with that address in a one-entry list plus the topic's label id.
 * As in the help list, rows are CalendarSettings keyed by their label resource id, and each row is
 * passed to markDone before it is added. The back key finishes the screen.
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

public class HowBackupVideoActivity extends BaseSettingActivity implements
        AdapterView.OnItemClickListener {
    private ListView listView;

    /**
     * Indexed by tapped position in onItemClick, so it keeps the same order the adapter shows.
     */
    private ArrayList<CalendarSettings> videoItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        listView = (ListView) this.findViewById(R.id.setting_list);

        videoItems = new ArrayList<CalendarSettings>();

        CalendarSettings settings = new CalendarSettings();
        settings.setMode(0);
        settings.setOffset(R.string.how_to_backup_aa);
        settings.setNameText(getString(R.string.how_to_backup_aa));
        // markDone is applied to every row built here.
        settings.markDone();
        videoItems.add(settings);

        CalendarSettings settings2 = new CalendarSettings();
        settings2.setMode(0);
        settings2.setOffset(R.string.how_to_backup_af);
        settings2.setNameText(getString(R.string.how_to_backup_af));
        settings2.markDone();
        videoItems.add(settings2);

        CalendarSettings settings3 = new CalendarSettings();
        settings3.setMode(0);
        settings3.setOffset(R.string.how_to_backup_y);
        settings3.setNameText(getString(R.string.how_to_backup_y));
        settings3.markDone();
        videoItems.add(settings3);

        initActionBar();
        setTitleText(getString(R.string.legend_title));
        SettingListAdapter adapter = new SettingListAdapter(this, videoItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CalendarSettings settings = videoItems.get(position);
        int offset = settings.getOffset();
        // locale comes from the base class, and only its language code is used. The code is
        // lower-cased before comparing, and the region is ignored, so Spanish in any country gets
        // the "es" video. Any language other than "ru" or "es" falls to the default address.
        String language = locale.getLanguage()
                .toLowerCase();
        // Each branch sends the topic's label id as "title", which HelpWebviewActivity turns into
        // its screen title, and a one-element list under "url", which it plays from index 0. An
        // unmatched offset starts nothing.
        if (offset == R.string.how_to_backup_aa) {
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
            // The ArrayList travels as a Serializable extra, matching the getSerializableExtra
            // read in HelpWebviewActivity.
            intent.putExtra("url", urls);
            startActivity(intent);
        } else if (offset == R.string.how_to_backup_af) {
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
        } else if (offset == R.string.how_to_backup_y) {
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // The back key is consumed and finishes the screen; any other key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public final void setPageName() {
        pageName = "视频帮助-如何备份";
    }
}
