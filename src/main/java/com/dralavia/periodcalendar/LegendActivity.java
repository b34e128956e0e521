/*
 * Shows the themed legend screen with a title bar and two labels. Each label is the
 * intimate-legend text, a space, and then the no-condom or with-condom note text.
 */
package com.dralavia.periodcalendar;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.theme.ThemeManager;

public class LegendActivity extends BaseSettingActivity {
	private TextView withoutCondomView;
	private TextView withCondomView;

	/** called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ThemeManager.inflateThemeLayout(this, R.layout.legend));
		withoutCondomView = (TextView) findViewById(ThemeManager.getThemeResourceId(this, R.id.without_condom));
		withCondomView = (TextView) findViewById(ThemeManager.getThemeResourceId(this, R.id.with_condom));
		initActionBar();
		setTitleText(getString(R.string.legend));

		// Both labels use the same prefix string, so only the appended note text tells them apart.
		withoutCondomView.setText(new StringBuilder(String.valueOf(getString(R.string.legend_intimate))).append(" ").append(getString(R.string.notelist_no_condom)).toString());
		withCondomView.setText(new StringBuilder(String.valueOf(getString(R.string.legend_intimate))).append(" ").append(getString(R.string.notelist_with_condom)).toString());
	}

	/**
	 * The back key finishes the screen and consumes the event; other keys go to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void setPageName() {
		pageName = "";
	}

}
