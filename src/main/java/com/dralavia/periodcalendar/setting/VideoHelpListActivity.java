/*
 * Help list screen with five fixed rows, keyed by the how_to_backup_ag, how_to_backup_ah,
 * set_backup, legend and contact_for_help strings. The first four rows each open their own
 * activity, two of them with a title string id passed as an extra. The last row shows a blocking
 * progress dialog and runs DebugLogCopyTask on a new thread. Opening the screen also marks the
 * help video as visited.
 */
package com.dralavia.periodcalendar.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.LegendActivity;
import com.dralavia.periodcalendar.adapter.SettingListAdapter;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model.CalendarSettings;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

import java.util.ArrayList;

public class VideoHelpListActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {
    private ListView lv;
    private ArrayList<CalendarSettings> calendarsettings;
    /**
     * Progress dialog created on the contact_for_help tap; it stays null until then.
     */
    ProgressDialog dialog_loading;
    private final int initialCode = 0;

    /**
     * Handler bound to this activity, created together with the instance so it exists before
     * onCreate runs.
     */
    Handler mHandler = new VideoHelpHandler(this);;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        // The visited flag is written only when it is not already 1, so repeat visits skip the
        // write.
        if (AppSettings.getHelpVideoVisited(this) != 1) {
            AppSettings.setHelpVideoVisited(this);
        }
        lv = (ListView) findViewById(R.id.setting_list);
        calendarsettings = new ArrayList<CalendarSettings>();
        CalendarSettings setting = new CalendarSettings();
        setting.setMode(0);
        // Each row's offset holds its string resource id, which onItemClick uses to tell rows
        // apart.
        setting.setOffset(R.string.how_to_backup_ag);
        setting.setNameText(getString(R.string.how_to_backup_ag));
        // The first three rows are marked done; the legend and contact rows are not.
        setting.markDone();
        calendarsettings.add(setting);

        setting = new CalendarSettings();
        setting.setMode(0);
        setting.setOffset(R.string.how_to_backup_ah);
        setting.setNameText(getString(R.string.how_to_backup_ah));
        setting.markDone();
        calendarsettings.add(setting);

        setting = new CalendarSettings();
        setting.setMode(0);
        setting.setOffset(R.string.set_backup);
        setting.setNameText(getString(R.string.set_backup));
        setting.markDone();
        calendarsettings.add(setting);

        setting = new CalendarSettings();
        setting.setMode(0);
        setting.setOffset(R.string.legend);
        setting.setNameText(getString(R.string.legend));
        calendarsettings.add(setting);

        setting = new CalendarSettings();
        setting.setMode(0);
        setting.setOffset(R.string.contact_for_help);
        setting.setNameText(getString(R.string.contact_for_help));
        calendarsettings.add(setting);
        initActionBar();

        setTitleText(getString(R.string.help_video));

        SettingListAdapter adapter = new SettingListAdapter(this, calendarsettings);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(this);
    }

    // 设置选项点击监听
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        CalendarSettings data = calendarsettings.get(position);
        int offset = data.getOffset();
        // Matching on the offset rather than the position keeps each branch tied to its row even
        // if the rows are reordered.
        if (offset == R.string.how_to_backup_ag) {
            AnalyticsTracker.trackSecondaryEvent(this, pageName, "如何更换手机", "");
            Intent i = new Intent(this, HowSwitchVideoActivity.class);
            startActivity(i);
        } else if (offset == R.string.how_to_backup_ah) {
            AnalyticsTracker.trackSecondaryEvent(this, pageName, "经期相关", "");
            Intent i = new Intent(this, AboutPeriodVideoActivity.class);
            // The title extra is a string resource id passed as an int, not the text itself.
            i.putExtra("title", R.string.setting_qa_y);
            startActivity(i);
        } else if (offset == R.string.set_backup) {
            AnalyticsTracker.trackSecondaryEvent(this, pageName, "备份恢复相关", "");
            Intent i = new Intent(VideoHelpListActivity.this, AboutBackupVideoActivity.class);
            i.putExtra("title", R.string.setting_qa_e);
            startActivity(i);
        } else if (offset == R.string.legend) {
            AnalyticsTracker.trackSecondaryEvent(this, pageName, "图例", "");
            Intent i = new Intent(this, LegendActivity.class);
            startActivity(i);
        } else if (offset == R.string.contact_for_help) {
            // The dialog has no title, only the loading message. Because setCancelable is false,
            // back presses and outside taps cannot close it, so it stays until dismissed from
            // code.
            dialog_loading = ProgressDialog.show(this, null,
                    getString(R.string.loding));
            dialog_loading.setCancelable(false);
            // DebugLogCopyTask receives this activity and runs on a new thread instead of the main
            // thread.
            Thread checkUpdate = new Thread(new DebugLogCopyTask(this));
            checkUpdate.start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back finishes the screen and returns true, so the key goes no further.
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void setPageName() {
        // Label used as the page name in this screen's analytics events.
        pageName = "视频帮助列表页面";
    }

}
