/*
 * Shows a static help layout under a title taken from a string resource, and closes when Back is
 * pressed. It holds no state.
 */
package com.dralavia.periodcalendar.setting;

import android.os.Bundle;
import android.view.KeyEvent;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;

public class HowToAdjustActivity extends BaseSettingActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_how_to_adjust);
		initActionBar();
		setTitleText(getString(R.string.setting_qa_e));
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and consumes the event, and other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void setPageName() {
		// Sets the inherited pageName field to this screen's fixed label.
		pageName = "帮助-如何调节";
	}
}
