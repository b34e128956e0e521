/*
 * Shows a help layout whose link text is restyled and made clickable. Taps on the link are handled
 * by HowToSeeLinkClickListener, and Back closes the screen.
 */
package com.dralavia.periodcalendar.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;

public class HowToSeeActivity extends BaseSettingActivity {

	private TextView urlView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_how_to_see);
		urlView=(TextView)findViewById(R.id.url);
		initActionBar();
		setTitleText(getString(R.string.setting_qa_l));

		// setFlags replaces the paint's whole flag set. That is why anti-aliasing is switched back
		// on in the next line, after the flags are set.
		urlView.getPaint().setFlags(8);
		urlView.getPaint().setAntiAlias(true);
		// The listener gets this activity, so it can act from this screen's context.
		urlView.setOnClickListener(new HowToSeeLinkClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void setPageName() {
		// Sets the inherited pageName field to this screen's fixed label.
		pageName = "帮助-如何查看";
	}
}
