/*
 * Shows the available skins in a grid: two skin packages and the built-in look, each marked
 * enabled when it matches the package name stored by ThemeManager. The entries are rebuilt on
 * every resume so the enabled mark follows the current selection. Taps go to
 * ThemeListItemClickListener, which is given this activity. A RESULT_OK from a started activity is
 * passed on to this screen's caller before it closes.
 */
package com.dralavia.periodcalendar.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.GridView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.adapter.ThemeAdapter;
import com.dralavia.periodcalendar.model.ListItemInfo;
import com.dralavia.periodcalendar.theme.ThemeManager;

import java.util.ArrayList;

/**
 * 主题列表页面
 */
public class ThemeListActivity extends BaseSettingActivity {

    private GridView themeGrid;
    /**
     * Package-private, so other classes in this package can reach the entries by reference.
     */
    ArrayList<ListItemInfo> themes;
    private ThemeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_theme);

        themeGrid = (GridView) findViewById(R.id.skin_grid);
        themes = new ArrayList<ListItemInfo>();
        adapter = new ThemeAdapter(this, themes);

        themeGrid.setAdapter(adapter);
        initActionBar();
        setTitleText(getString(R.string.theme));

        themeGrid.setOnItemClickListener(new ThemeListItemClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps each resume at exactly three entries.
        themes.clear();
        String currentapk = ThemeManager.getThemePackageName(this);
        ListItemInfo blue = new ListItemInfo();
        // The title holds the skin's package name, and that name is compared against currentapk.
        blue.setTitle("com.dralavia.periodcalendar.skin.holo.blue");
        blue.setEnabled(currentapk.equals("com.dralavia.periodcalendar.skin.holo.blue"));
        // The count field carries a drawable resource id for this entry's preview image, not a
        // count.
        blue.setCount(R.drawable.holo_blue);
        blue.setSubtitle(getString(R.string.free));
        themes.add(blue);

        ListItemInfo green = new ListItemInfo();
        green.setTitle("com.dralavia.periodcalendar.skin.holo.green");
        green.setEnabled(currentapk.equals("com.dralavia.periodcalendar.skin.holo.green"));
        green.setCount(R.drawable.holo_green);
        // Blue is labelled free and green for purchase; the built-in entry below gets no subtitle.
        green.setSubtitle(getString(R.string.purchase));
        themes.add(green);

        ListItemInfo black = new ListItemInfo();
        // An empty title stands for the built-in look and matches an empty stored package name.
        black.setTitle("");
        black.setEnabled(currentapk.equals(""));
        black.setCount(R.drawable.preview);
        themes.add(black);

        adapter.notifyDataSetChanged();
    }

    // Tells the user that Google Play is not available.
    static void showNoGooglePlayDialog(ThemeListActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.tip));
        builder.setMessage(activity.getString(R.string.no_google_play_tip));
        // A null listener means the OK button only dismisses the dialog.
        builder.setPositiveButton(activity.getString(R.string.ok), null);
        builder.show();
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK closes the grid; any other result leaves it open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
	public final void setPageName() {
		pageName = "主题列表页面";
	}
}
