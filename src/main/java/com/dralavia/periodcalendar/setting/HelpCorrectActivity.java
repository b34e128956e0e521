/*
 * Collects suggested text corrections and emails them. HelpCorrectSubmitListener is attached to
 * the continue button and HelpCorrectValidateListener to the send button. The static helpers take
 * the activity and share its historyItems list: addHistoryItem fills it and sendCorrection reads
 * it into the mail body. Each history row gets a HelpCorrectDeleteListener that holds the row's
 * view and text.
 */
package com.dralavia.periodcalendar.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.PackageUtil;

import java.util.ArrayList;

/**
 * 帮助翻译，帮忙纠错提交
 */
public class HelpCorrectActivity extends BaseSettingActivity {

	EditText oldStringInput;
	EditText newStringInput;
	LinearLayout historyList;
	private Button continueReportButton;
	private Button sendButton;
	/**
	 * Formatted correction entries in the order they were added; sendCorrection skips any entry
	 * equal to the empty string.
	 */
	ArrayList<String> historyItems;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_help_correct);
		oldStringInput = (EditText) findViewById(R.id.old_string);
		newStringInput = (EditText) findViewById(R.id.new_string);
		historyList = (LinearLayout) findViewById(R.id.history_list);
		continueReportButton = (Button) findViewById(R.id.continue_report);
		sendButton = (Button) findViewById(R.id.send);
		historyItems = new ArrayList<String>();
		initActionBar();
		setTitleText(getString(R.string.help_us_correction));
		continueReportButton.setOnClickListener(new HelpCorrectSubmitListener(this));

		sendButton.setOnClickListener(new HelpCorrectValidateListener(this));
	}

	// Clears the inputs and appends the pair as a removable history row
	static void addHistoryItem(HelpCorrectActivity activity, String oldText, String newText) {
		activity.oldStringInput.setText("");
		activity.newStringInput.setText("");
		// For old text "Cycle" and new text "Period", the entry is
		// "Cycle(present)\nPeriod(suggest)", where present and suggest stand for the
		// R.string.present and R.string.suggest texts. The same string is stored, shown and handed
		// to the delete listener.
		StringBuffer buffer = new StringBuffer();
		buffer.append(oldText).append("(").append(activity.getString(R.string.present)).append(")");
		buffer.append("\n").append(newText).append("(").append(activity.getString(R.string.suggest)).append(")");
		activity.historyItems.add(buffer.toString());
		String item = buffer.toString();
		// Made visible on every addition, so the list shows even if it was hidden before.
		activity.historyList.setVisibility(View.VISIBLE);
		View view = ((LayoutInflater) activity.getSystemService("layout_inflater"))
				.inflate(R.layout.help_us_correct_item, null);
		TextView historyText = (TextView) view.findViewById(R.id.input_history);
		((ImageView) view.findViewById(R.id.delete)).setOnClickListener(new HelpCorrectDeleteListener(activity, view, item));
		historyText.setText(item);
		activity.historyList.addView(view);
	}

	static void sendCorrection(HelpCorrectActivity activity) {
		StringBuffer buffer = new StringBuffer();
		// The body starts with a resource string formatted with the device's display language, and
		// each non-empty entry follows after a blank line.
		buffer.append(activity.getString(R.string.set_help_us_correct_content, activity.locale.getDisplayLanguage()));
		for (int i = 0; i < activity.historyItems.size(); i++) {
			if (!activity.historyItems.get(i).equals("")) {
				buffer.append("\n\n").append(activity.historyItems.get(i));
			}
		}
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
			intent.putExtra(Intent.EXTRA_SUBJECT,
					activity.getString(R.string.set_help_us_correct_title, activity.locale.getDisplayLanguage()));
			intent.putExtra(Intent.EXTRA_TEXT, buffer.toString());
			// The mail is pinned to the mail package when it is installed. On
			// ActivityNotFoundException the exception goes to analytics and the same mail is sent
			// without a package.
			if (PackageUtil.isAppInstalled(activity, "com.google.android.gm")) {
				intent.setPackage("com.google.android.gm");
			}
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			AnalyticsTracker.trackException(activity, "AcknowledgementsActivity", e, false);
			e.printStackTrace();
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
			intent.putExtra(Intent.EXTRA_SUBJECT,
					activity.getString(R.string.set_help_us_correct_title, activity.locale.getDisplayLanguage()));
			intent.putExtra(Intent.EXTRA_TEXT, buffer.toString());
			activity.startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always finishes the screen without calling the superclass handler.
			finish();
		} else {
			handle = super.onKeyDown(keyCode, event);
		}
		return handle;
	}

	@Override
	public final void setPageName() {
		pageName = "帮助翻译页面";
	}

}
