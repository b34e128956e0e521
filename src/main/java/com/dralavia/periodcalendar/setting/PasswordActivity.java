/*
 * Shows a three-row password menu (set, modify, clear) and opens the matching screen for a result.
 * When a child screen returns RESULT_OK, this screen closes itself. It passes RESULT_OK on to its
 * own caller unless the child was the clear screen. The rows are rebuilt on every resume, and
 * clicks are matched by the string resource id stored in each row rather than by position.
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

public class PasswordActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private ArrayList<CalendarSettings> items;
    private SettingListAdapter adapter;
    /**
     * Only the clear screen is started with this code, so onActivityResult can finish without
     * passing RESULT_OK on to the caller.
     */
    private final int clearPasswordRequestCode = 1;
    /**
     * The set and modify screens share this code and are handled the same way when they return.
     */
    private final int defaultRequestCode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        listView = (ListView) findViewById(R.id.setting_list);
        items = new ArrayList<CalendarSettings>();
        // The adapter is built on this same list object, so items must be changed in place and
        // never reassigned, or the list view stops seeing updates.
        adapter = new SettingListAdapter(this, items);
        listView.setAdapter(adapter);
        // 初始化控件
        initActionBar();
        setTitleText(getString(R.string.password_hint));
        // 设置事件
        listView.setOnItemClickListener(this);
    }

    @Override
    public final void setPageName() {
        pageName = "设置密码列表页面";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first stops rows from piling up, since onResume runs again each time a child
        // screen returns.
        items.clear();
        CalendarSettings settings0 = new CalendarSettings();
        settings0.setMode(0);
        // The offset field holds the string resource id, and onItemClick uses it as the row's key.
        settings0.setOffset(R.string.set_password);
        settings0.setNameText(getString(R.string.set_password));
        items.add(settings0);

        CalendarSettings settings1 = new CalendarSettings();
        settings1.setMode(0);
        settings1.setOffset(R.string.modify_password);
        settings1.setNameText(getString(R.string.modify_password));
        items.add(settings1);

        CalendarSettings settings2 = new CalendarSettings();
        settings2.setMode(0);
        settings2.setOffset(R.string.clear_password);
        settings2.setNameText(getString(R.string.clear_password));
        items.add(settings2);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // An offset that matches none of the three ids starts no activity.
        int offset = items.get(position).getOffset();
        if (offset == R.string.set_password) {
            intent.setClass(this, SetPwdActivity.class);
            startActivityForResult(intent, defaultRequestCode);
        } else if (offset == R.string.modify_password) {
            intent.setClass(this, UpdatePwdActivity.class);
            startActivityForResult(intent, defaultRequestCode);
        } else if (offset == R.string.clear_password) {
            intent.setClass(this, ClearPwdActivity.class);
            startActivityForResult(intent, clearPasswordRequestCode);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back finishes at once; this class calls setResult on no path here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result keeps this menu open so the user can pick again.
        if (resultCode == RESULT_OK) {
            // For example, if the set screen returns RESULT_OK, the caller also gets RESULT_OK. If
            // the clear screen returns RESULT_OK, this screen finishes with no result set.
            if (requestCode != clearPasswordRequestCode) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }
}
