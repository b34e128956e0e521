/*
 * Shows a step-by-step guide as a chain of four inflated pages, and onCreate adds only the first
 * page to the content layout. Each page builder clears the shared method* fields and then points
 * them at the controls of the page it just inflated. Click listeners from other classes in this
 * package are attached to those controls. Pages two to four come from static builders that take
 * the activity, so those listeners can build them too. The first page hides its previous control
 * and the last page hides both next controls, which gives the chain its two ends.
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

public class HowSwitchActivity extends BaseSettingActivity {
	ScrollView scrollView;
	LinearLayout contentLayout;
	/**
	 * These fields always refer to the most recently built page. A page without top controls
	 * leaves methodTopPre and methodTopNext null.
	 */
	View methodView;
	LinearLayout methodTopPre;
	LinearLayout methodTopNext;
	LinearLayout methodPre;
	LinearLayout methodNext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_how_to_switch);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);

		initActionBar();
		setTitleText(getString(R.string.how_to_change_phone));
		// Only the first page is added here. Later pages come from the static builders below.
		contentLayout.addView(createMethod1View());
	}

	/**
	 * The first page has only the bottom pair of controls. The top fields stay null after the
	 * reset, so they never keep stale references from an earlier page.
	 */
	final View createMethod1View() {
		methodView = null;
		methodTopPre = null;
		methodTopNext = null;
		methodPre = null;
		methodNext = null;
		methodView = LayoutInflater.from(this)
				.inflate(R.layout.setting_how_to_switch_method_1, null);
		methodPre = (LinearLayout) methodView.findViewById(R.id.method_pre);
		methodNext = (LinearLayout) methodView.findViewById(R.id.method_next);

		// The previous control is hidden, not removed, because nothing comes before the first
		// page. INVISIBLE keeps its space in the layout.
		methodPre.setVisibility(View.INVISIBLE);
		methodNext.setOnClickListener(new HowSwitchFirstTabListener(this));
		return methodView;
	}

	/**
	 * Builds the second page, wiring all four of its controls to four different listener classes.
	 */
	static View createMethod2View(HowSwitchActivity activity) {
		activity.methodView = null;
		activity.methodTopPre = null;
		activity.methodTopNext = null;
		activity.methodPre = null;
		activity.methodNext = null;
		activity.methodView = LayoutInflater.from(activity)
				.inflate(R.layout.setting_how_to_switch_method_2, null);
		activity.methodTopPre = (LinearLayout) activity.methodView.findViewById(R.id.method_top_pre);
		activity.methodTopNext = (LinearLayout) activity.methodView.findViewById(R.id.method_top_next);
		activity.methodPre = (LinearLayout) activity.methodView.findViewById(R.id.method_pre);
		activity.methodNext = (LinearLayout) activity.methodView.findViewById(R.id.method_next);

		activity.methodTopPre.setOnClickListener(new HowSwitchFourthTabListener(activity));
		activity.methodTopNext.setOnClickListener(new HowSwitchFifthTabListener(activity));
		activity.methodPre.setOnClickListener(new HowSwitchSixthTabListener(activity));
		activity.methodNext.setOnClickListener(new HowSwitchTabThreeClickListener(activity));
		return activity.methodView;
	}

	/**
	 * Builds the third page. Both next controls get an instance of the same listener class, so the
	 * top and bottom next controls act alike.
	 */
	static View createMethod3View(HowSwitchActivity activity) {
		activity.methodView = null;
		activity.methodTopPre = null;
		activity.methodTopNext = null;
		activity.methodPre = null;
		activity.methodNext = null;
		activity.methodView = LayoutInflater.from(activity)
				.inflate(R.layout.setting_how_to_switch_method_3, null);
		activity.methodTopPre = (LinearLayout) activity.methodView.findViewById(R.id.method_top_pre);
		activity.methodTopNext = (LinearLayout) activity.methodView.findViewById(R.id.method_top_next);
		activity.methodPre = (LinearLayout) activity.methodView.findViewById(R.id.method_pre);
		activity.methodNext = (LinearLayout) activity.methodView.findViewById(R.id.method_next);

		activity.methodTopPre.setOnClickListener(new HowSwitchTabTwoClickListener(activity));
		activity.methodTopNext.setOnClickListener(new HowSwitchMethod3NextListener(activity));
		activity.methodPre.setOnClickListener(new HowSwitchTabTwoAltClickListener(activity));
		activity.methodNext.setOnClickListener(new HowSwitchMethod3NextListener(activity));
		return activity.methodView;
	}

	/**
	 * Builds the last page. Both next controls are hidden, which ends the chain, and only the two
	 * previous controls get listeners.
	 */
	static View createMethod4View(HowSwitchActivity activity) {
		activity.methodView = null;
		activity.methodTopPre = null;
		activity.methodTopNext = null;
		activity.methodPre = null;
		activity.methodNext = null;
		activity.methodView = LayoutInflater.from(activity)
				.inflate(R.layout.setting_how_to_switch_method_4, null);
		activity.methodTopPre = (LinearLayout) activity.methodView.findViewById(R.id.method_top_pre);
		activity.methodTopNext = (LinearLayout) activity.methodView.findViewById(R.id.method_top_next);
		activity.methodPre = (LinearLayout) activity.methodView.findViewById(R.id.method_pre);
		activity.methodNext = (LinearLayout) activity.methodView.findViewById(R.id.method_next);

		activity.methodTopPre.setOnClickListener(new HowSwitchSecondTabListener(activity));
		activity.methodTopNext.setVisibility(View.INVISIBLE);
		activity.methodPre.setOnClickListener(new HowSwitchThirdTabListener(activity));
		activity.methodNext.setVisibility(View.INVISIBLE);
		return activity.methodView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the guide at once, whichever page is showing, and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void setPageName() {
		// Sets the inherited pageName field to a fixed label for this screen.
		pageName = "帮助-如何切换手机";
	}
}
