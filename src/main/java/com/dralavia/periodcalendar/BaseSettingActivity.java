package com.dralavia.periodcalendar;

import android.app.ActionBar;
import android.view.MenuItem;

/**
 * Base of the settings and help screens: their title bar is the action bar, with Up closing the
 * screen.
 */
public class BaseSettingActivity extends BaseActivity {

    /** Called by screens after setContentView. */
    public void initActionBar() {
        ActionBar actionBar = getActionBar();
        // A theme without an action bar gives null, and the screen then has no Up button.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up button; finishing returns to the screen that opened this
        // one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
