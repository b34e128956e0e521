/*
 * Shows a WebView page whose address is the "url" field of a JSON string stored under
 * "moreappCode" in ServerConfigPrefs, or UrlUtil.buildUrl("") when that value cannot be read. The
 * WebView is built in code, added to a container, and the progress bar is shown before loading.
 */
package com.dralavia.periodcalendar.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.ServerConfigPrefs;
import com.dralavia.periodcalendar.util.UrlUtil;

import org.json.JSONObject;

public class GiftActivity extends BaseSettingActivity {

	ProgressBar progressBar;
	private WebView webView;
	private LinearLayout webviewContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_gift);
		AppSettings.init();
		webviewContainer = (LinearLayout) findViewById(R.id.webview);
		webView = new WebView(this);
		webView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		webviewContainer.addView(webView);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		initActionBar();
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		String url;
		// Any exception lands in the catch and loads the fallback URL, including a missing or
		// non-JSON preference, a JSON object without url, or a throw from loadPage itself.
		try {
			SharedPreferences serverPrefs = ServerConfigPrefs.getPrefs(this);
			String code = serverPrefs.getString("moreappCode", "");
			JSONObject object = new JSONObject(code);
			url = object.getString("url");
			loadPage(url);
		} catch (Exception e) {
			loadPage(UrlUtil.buildUrl(""));
		}
	}


	@Override
	public final void setPageName() {
		pageName = "礼物盒子页面";
	}


	private void loadPage(String url) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new GiftWebViewClient(this));
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back steps through WebView history and finishes only when none is left; the key is
			// consumed either way.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}

		} else {
			handle = super.onKeyDown(keyCode, event);
		}
		return handle;

	}
}
