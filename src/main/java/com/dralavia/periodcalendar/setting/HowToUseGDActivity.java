/*
 * Shows a two-page guide, a backup page followed by a restore page, inside a scrolling content
 * layout. onCreate adds only the backup page. Both builders clear the shared method* fields and
 * then point them at the controls of the page just inflated. Click listeners from other classes in
 * this package are attached to those controls. The restore page is built by a static method that
 * takes the activity, so those listeners can build it.
 */
package com.dralavia.periodcalendar.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;

public class HowToUseGDActivity extends BaseSettingActivity{
	ScrollView scrollView;
	LinearLayout contentLayout;
	View methodView;
	/**
	 * These fields track the most recently built page. After the backup page is built, the two top
	 * fields stay null.
	 */
	LinearLayout methodTopPre;
	LinearLayout methodTopNext;
	LinearLayout methodPre;
	LinearLayout methodNext;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_how_to_use_gd);
		scrollView = (ScrollView)findViewById(R.id.scrollview);
		contentLayout = (LinearLayout)findViewById(R.id.content_layout);
		initActionBar();
		setTitleText(getString(R.string.setting_qa_y));
		// Only the backup page is added here. The restore page comes from createRestoreView.
		contentLayout.addView(createBackupView());
	}
	
	/**
	 * The backup page is first, so its previous control is hidden. Only its next control gets a
	 * listener, and the top fields remain null after the reset.
	 */
	final View createBackupView() {
		methodView = null;
		methodTopPre = null;
		methodTopNext = null;
		methodPre = null;
		methodNext = null;
		// The page is inflated with no parent, so its root layout attributes are not applied
		// against one. The caller attaches the returned view.
		methodView = LayoutInflater.from(this).inflate(R.layout.setting_how_to_use_gd_backup,null);
		methodPre = (LinearLayout)methodView.findViewById(R.id.method_pre);
		methodNext = (LinearLayout)methodView.findViewById(R.id.method_next);
		
		methodPre.setVisibility(View.INVISIBLE);
		methodNext.setOnClickListener(new HowToUseGDTabOneClickListener(this));
		return methodView;
	}

	/**
	 * Builds the restore page as the last step. Both next controls are hidden, and the two
	 * previous controls get different listener classes.
	 */
	static View createRestoreView(HowToUseGDActivity activity) {
		activity.methodView = null;
		activity.methodTopPre = null;
		activity.methodTopNext = null;
		activity.methodPre = null;
		activity.methodNext = null;
		activity.methodView = LayoutInflater.from(activity).inflate(R.layout.setting_how_to_use_gd_restore,null);
		activity.methodTopPre = (LinearLayout)activity.methodView.findViewById(R.id.method_top_pre);
		activity.methodTopNext = (LinearLayout)activity.methodView.findViewById(R.id.method_top_next);
		activity.methodPre = (LinearLayout)activity.methodView.findViewById(R.id.method_pre);
		activity.methodNext = (LinearLayout)activity.methodView.findViewById(R.id.method_next);
		
		activity.methodTopPre.setOnClickListener(new HowToUseGDTabTwoClickListener(activity));
		// INVISIBLE hides the next controls but keeps their space, so the layout does not shift.
		activity.methodTopNext.setVisibility(View.INVISIBLE);
		activity.methodPre.setOnClickListener(new HowToUseGDTabThreeClickListener(activity));
		activity.methodNext.setVisibility(View.INVISIBLE);
		return activity.methodView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the guide from either page and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void setPageName() {
		// Sets the inherited pageName field to this screen's fixed label.
		pageName = "帮助-如何使用GD";
	}
}
