/*
 * Shows a forum in a WebView that onCreate builds in code and adds to a layout container. The
 * integer "Type" intent extra picks the first page: types 1 to 5 each load a fixed sub-forum, and
 * types 0 and 6 pick a regional forum from the device locale. That regional choice comes either
 * from the stored forum-language setting or from a two-option dialog whose listener classes
 * receive this activity, the URL and the dialog. Every load goes through loadForumPage. Back and
 * Up step through WebView history first and then leave through exitForum, which reopens
 * MainActivity for type 6.
 */
package com.dralavia.periodcalendar.setting;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.MainActivity;
import com.dralavia.periodcalendar.core.AppConfig;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.PackageUtil;

import java.net.URLDecoder;
import java.util.Timer;

public class ForumActivity extends BaseSettingActivity {


	/**
	 * Built in onCreate rather than inflated, so it is held only by viewItem and is torn down in
	 * onDestroy.
	 */
	WebView mWebView;
	ProgressBar progressBar;
	/**
	 * Set only in onDestroy; onPageLoaded checks it so a page that finishes after teardown does
	 * not show the interstitial.
	 */
	private boolean isDestroy = false;


	private InterstitialAd interstitialAd = null;
	/**
	 * Cancelled in onDestroy so no scheduled task outlives the activity.
	 */
	private Timer timer = new Timer();
	/**
	 * Emptied after each regional load in the saved-choice path; showLanguageDialog has its own
	 * parameter of the same name, so the dialog path does not read this field.
	 */
	String loadUrl = "";
	private LinearLayout viewItem;
	/**
	 * Copy of the "Type" extra; exitForum reads it again when the screen closes.
	 */
	private int source;

	@Override
	public final void setPageName() {
		pageName = "";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		adPlacementId = "";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_forum);
		adMobUnitId = "";
		themeLayoutInflated = true;
		viewItem = (LinearLayout) findViewById(R.id.webview_layout);
		mWebView = new WebView(ForumActivity.this);
		mWebView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		viewItem.addView(mWebView);

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		// A missing extra yields 0, which takes the locale branch together with 6; any value
		// outside 0 to 6 falls to default and loads no page.
		source = getIntent().getIntExtra("Type", 0);

		setTitleText(getString(R.string.set_forum));
		// Each fixed case logs an analytics event labelled with its section and loads one
		// sub-forum; case 2 logs an empty label.
		switch (source) {
			case 1:
				AnalyticsTracker.trackSecondaryEvent(this, pageName, "",
						"Conceive");
				loadForumPage("http://forum.example/viewforum.php?f=8");
				break;
			case 3:
				AnalyticsTracker.trackSecondaryEvent(this, pageName, "",
						"Pregnancy");
				loadForumPage("http://forum.example/viewforum.php?f=9");
				break;
			case 4:
				AnalyticsTracker.trackSecondaryEvent(this, pageName, "",
						"Fitness");
				loadForumPage("http://forum.example/viewforum.php?f=59");
				break;
			case 5:
				AnalyticsTracker.trackSecondaryEvent(this, pageName, "",
						"IfPregnant");
				loadForumPage("http://forum.example/viewforum.php?f=43");
				break;
			case 2:
				AnalyticsTracker.trackSecondaryEvent(this, pageName, "", "");
				loadForumPage("http://forum.example/viewforum.php?f=7");
				break;
			case 0:
			case 6:
				// 根据语言选择对应的论坛
				String[] languages = AppConfig.getInstance().languages;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.set_language));
				// Language tests for ja, ru, de, fr and it run before the country tests for cn and
				// tw, which run before es, ko and pt. For example, an es_CN locale matches the cn
				// branch and gets zh-CN, and zh_TW fails every language test and gets zh-TW. A
				// locale that matches nothing loads the default forum with no dialog.
				if (locale.getLanguage().toLowerCase().equals("ja")) {
					// Every matched branch has the same shape. While the preference asks for a
					// choice, the dialog offers the locale's entry from the languages array
					// against languages[0]. Otherwise a stored forum language of 0 loads the
					// regional forum and any other value loads the default one.
					if (AppSettings.shouldAskForumLanguage(this)) {
						showLanguageDialog(new String[]{languages[6], languages[0]},
								"http://forum.example/jp",
								"");
					} else {
						if (AppSettings.getForumLanguage(this) == 0) {
							loadForumPage("http://forum.example/jp");
							loadUrl = "";
						} else {
							loadForumPage("http://forum.example");
						}
					}

				} else if (locale.getLanguage()
						.toLowerCase().equals("ru")) {
					if (AppSettings.shouldAskForumLanguage(this)) {
						showLanguageDialog(new String[]{languages[11], languages[0]},
								"http://forum.example/ru",
								"");
					} else {
						if (AppSettings.getForumLanguage(this) == 0) {
							loadForumPage("http://forum.example/ru");
							loadUrl = "";
						} else {
							loadForumPage("http://forum.example");
						}
					}

				} else if (locale.getLanguage()
						.toLowerCase().equals("de")) {
					if (AppSettings.shouldAskForumLanguage(this)) {
						showLanguageDialog(new String[]{languages[3], languages[0]},
								"http://forum.example/de",
								"");
					} else {
						if (AppSettings.getForumLanguage(this) == 0) {
							loadForumPage("http://forum.example/de");
							loadUrl = "";
						} else {
							loadForumPage("http://forum.example");
						}
					}

				} else if (locale.getLanguage()
						.toLowerCase().equals("fr")) {
					if (AppSettings.shouldAskForumLanguage(this)) {
						showLanguageDialog(new String[]{languages[1], languages[0]},
								"http://forum.example/fr",
								"");
					} else {
						if (AppSettings.getForumLanguage(this) == 0) {
							loadForumPage("http://forum.example/fr");
							loadUrl = "";
						} else {
							loadForumPage("http://forum.example");
						}
					}

				} else if (locale.getLanguage()
						.toLowerCase().equals("it")) {
					if (AppSettings.shouldAskForumLanguage(this)) {
						showLanguageDialog(new String[]{languages[2], languages[0]},
								"http://forum.example/it",
								"");
					} else {
						if (AppSettings.getForumLanguage(this) == 0) {
							loadForumPage("http://forum.example/it");
							loadUrl = "";
						} else {
							loadForumPage("http://forum.example");
						}
					}

				} else if (locale.getCountry()
						.toLowerCase().equals("cn")) {
					if (AppSettings.shouldAskForumLanguage(this)) {
						// Only the cn and tw branches call AppSettings.init() before showing the
						// dialog.
						AppSettings.init();
						showLanguageDialog(new String[]{languages[9], languages[0]},
								"http://forum.example/zh-CN",
								"");
					} else {
						if (AppSettings.getForumLanguage(this) == 0) {
							loadForumPage("http://forum.example/zh-CN");
							loadUrl = "";
						} else {
							loadForumPage("http://forum.example");
						}
					}

				} else if (locale.getCountry()
						.toLowerCase().equals("tw")) {
					if (AppSettings.shouldAskForumLanguage(this)) {
						AppSettings.init();
						showLanguageDialog(new String[]{languages[8], languages[0]},
								"http://forum.example/zh-TW",
								"");
					} else {
						if (AppSettings.getForumLanguage(this) == 0) {
							loadForumPage("http://forum.example/zh-TW");
							loadUrl = "";
						} else {
							loadForumPage("http://forum.example");
						}
					}

				} else if (locale.getLanguage()
						.toLowerCase().equals("es")) {
					if (AppSettings.shouldAskForumLanguage(this)) {
						showLanguageDialog(new String[]{languages[4], languages[0]},
								"http://forum.example/es",
								"");
					} else {
						if (AppSettings.getForumLanguage(this) == 0) {
							loadForumPage("http://forum.example/es");
							loadUrl = "";
						} else {
							loadForumPage("http://forum.example");
						}
					}

				} else if (locale.getLanguage()
						.toLowerCase().equals("ko")) {
					if (AppSettings.shouldAskForumLanguage(this)) {
						showLanguageDialog(new String[]{languages[5], languages[0]},
								"http://forum.example/kr",
								"");
					} else {
						if (AppSettings.getForumLanguage(this) == 0) {
							loadForumPage("http://forum.example/kr");
							loadUrl = "";
						} else {
							loadForumPage("http://forum.example");
						}
					}

				} else if (locale.getLanguage()
						.toLowerCase().equals("pt")) {
					if (AppSettings.shouldAskForumLanguage(this)) {
						showLanguageDialog(new String[]{languages[14], languages[0]},
								"http://forum.example/pt",
								"");
					} else {
						if (AppSettings.getForumLanguage(this) == 0) {
							loadForumPage("http://forum.example/pt");
							loadUrl = "";
						} else {
							loadForumPage("http://forum.example");
						}
					}

				} else {
					loadForumPage("http://forum.example");
				}
				break;
			default:
				break;
		}

	}

	/**
	 * These constants hold the same URLs as the literals in onCreate, which does not reference
	 * them, so editing a constant alone changes no load.
	 */
	private final String FORUM_JAPANESE = "http://forum.example/jp";
	private final String FORUM_RUSSIAN = "http://forum.example/ru";
	private final String FORUM_GERMAN = "http://forum.example/de";
	private final String FORUM_FRENSH = "http://forum.example/fr";
	private final String FORUM_ITALIAN = "http://forum.example/it";
	private final String FORUM_CHINESE_SIMPLIFIED = "http://forum.example/zh-CN";
	private final String FORUM_CHINESE_TRADITIONAL = "http://forum.example/zh-TW";
	private final String FORUM_SPANISH = "http://forum.example/es";
	private final String FORUM_KOREAN = "http://forum.example/kr";
	private final String FORUM_PORTUGUESE = "http://forum.example/pt";
	private final String FORUM_DEFAULT = "http://forum.example";


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handle = true;
		// Up is consumed and routed through exitForum, so it leaves the screen even when the
		// WebView has history; other items return the superclass result.
		switch (item.getItemId()) {
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
				exitForum();
				break;
			default:
				handle = super.onOptionsItemSelected(item);
				break;
		}
		return handle;
	}

	final void exitForum() {
		// Type 6 starts MainActivity before finishing, so leaving lands on the main screen rather
		// than the previous activity; other types only finish.
		if (source == 6) {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}

	/**
	 * Pending file-chooser callback; onActivityResult answers it at most once and then clears it.
	 */
	private ValueCallback<Uri> filePathCallback;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 100 with RESULT_OK delivers a result: the picked Uri from data, or
		// null when no Intent came back.
		if (requestCode == 100) {
			if (requestCode == 100 && resultCode == RESULT_OK) {
				if (filePathCallback != null) {
					Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
					filePathCallback.onReceiveValue(result);
					// Cleared so a later result cannot reach a callback that was already answered.
					filePathCallback = null;
				}
			}
		}
	}

	/**
	 * Shows the progress bar, reapplies the settings and installs new ForumChromeClient and
	 * ForumWebViewClient instances on every call, so each entry path loads with the same
	 * configuration.
	 */
	final void loadForumPage(String url) {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		mWebView.getSettings().setJavaScriptEnabled(true);

		// Keeps images fetched over the network from loading while this setting is on.
		mWebView.getSettings().setBlockNetworkImage(true);
		mWebView.getSettings().setAppCacheEnabled(true);

		mWebView.setWebChromeClient(new ForumChromeClient(this));
		mWebView.setWebViewClient(new ForumWebViewClient(this));

		mWebView.loadUrl(url);
	}


	@Override
	public void onStop() {

		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Raised first so any late onPageLoaded call already sees the activity as gone.
		isDestroy = true;
		if (timer != null) {
			timer.cancel();
		}
		if (interstitialAd != null) {
			interstitialAd = null;
		}
		// The WebView is removed from its container before destroy() is called on it, since
		// destroy() expects a WebView that is out of the view hierarchy.
		if (viewItem != null) {
			viewItem.removeAllViews();
		}
		if (mWebView != null) {
			mWebView.destroy();
		}

		super.onDestroy();
	}


	/**
	 * The loadUrl parameter shadows the field and is only passed on to the listeners; every call
	 * in onCreate passes an empty string. language[0] labels the first row and language[1] the
	 * second.
	 */
	private void showLanguageDialog(final String[] language, final String url,
						final String loadUrl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog dialog = builder.create();
		dialog.setTitle(getString(R.string.set_language));

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_choose_language, null);
		RelativeLayout re1 = (RelativeLayout) view
				.findViewById(R.id.radio_layout_1);
		TextView language1 = (TextView) view.findViewById(R.id.language1);
		final RadioButton radio1 = (RadioButton) view.findViewById(R.id.radio1);

		RelativeLayout re2 = (RelativeLayout) view
				.findViewById(R.id.radio_layout_2);
		TextView language2 = (TextView) view.findViewById(R.id.language2);
		final RadioButton radio2 = (RadioButton) view.findViewById(R.id.radio2);

		RelativeLayout re3 = (RelativeLayout) view
				.findViewById(R.id.checkbox_layout);
		final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);

		// The first row's listener gets radio1, then radio2 and the regional URL. The second row's
		// listener gets radio2, then radio1 and no URL, so each listener receives its own button
		// first.
		re1.setOnClickListener(new ForumSelectConfirmListener(this,
				radio1, radio2, checkBox, url,
				loadUrl, dialog));

		language1.setText(language[0]);

		re2.setOnClickListener(new ForumDefaultSelectListener(this,
				radio2, radio1, checkBox, dialog));

		language2.setText(language[1]);

		re3.setOnClickListener(new CheckBoxToggleListener(this, checkBox));

		dialog.setView(view);
		// OK hands ForumOkClickListener the checkbox, radio1 and the regional URL but not radio2;
		// cancelling goes to ForumCancelListener.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok),
				new ForumOkClickListener(
						this, checkBox, radio1,
						url, loadUrl));
		dialog.setOnCancelListener(new ForumCancelListener(this));
		dialog.show();

	}

	public final void sendFeedbackEmail(String mailto) {
		String email = "";
		String emailTitle = "";
		if (mailto != null && !mailto.equals("")) {
			if (mailto.contains("?")) {
				email = mailto.substring(mailto.indexOf(":") + 1,
						mailto.indexOf("?"));
				// The subject is everything after the first '=', so a second query parameter would
				// become part of the title.
				String param = mailto.substring(mailto.indexOf("=") + 1);
				emailTitle = URLDecoder.decode(param);
			} else {
				email = mailto.substring(mailto.indexOf(":") + 1);
			}
		}
		try {
			Intent emailIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[]{email});
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					emailTitle);
			// When PackageUtil reports that mail package as installed, the intent is pinned to it.
			// If that launch throws ActivityNotFoundException, the catch sends the same intent
			// unpinned so the system picks a handler.
			if (PackageUtil.isAppInstalled(this, "com.google.android.gm")) {
				emailIntent.setPackage("com.google.android.gm");
			}
			this.startActivity(emailIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Intent emailIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[]{email});
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					emailTitle);
			this.startActivity(emailIntent);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Stops the current load before stepping back in history; with no history left, Back
			// leaves through exitForum, and the key is consumed either way.
			if (mWebView != null && mWebView.canGoBack()) {
				mWebView.stopLoading();
				mWebView.goBack();
			} else {
				exitForum();
			}

		} else {
			handle = super.onKeyDown(keyCode, event);
		}
		return handle;

	}


	long lastTime = 0;

	// Called by ForumWebViewClient once a page has loaded; the interstitial is never loaded here,
	// so nothing is shown.
	final void onPageLoaded() {
		if (!isDestroy && interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}


}
