/*
 * Routes links and page events of the forum WebView. Mail links go to the activity's feedback
 * email, and store links go to an external app. Any other URL, or a store link no app can open, is
 * loaded in the same WebView. When a page finishes, it hides the progress bar, lets network images
 * load again and notifies the activity; load errors become analytics events.
 */
package com.dralavia.periodcalendar.setting;

import android.content.ActivityNotFoundException;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.IntentUtil;

final class ForumWebViewClient extends WebViewClient {
  final ForumActivity activity;

  ForumWebViewClient(ForumActivity forumactivity) {
    super();
    this.activity = forumactivity;
  }
  @Override
  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
    // Every branch returns true, so the WebView never follows a link on its own; each navigation
    // is handled explicitly here.
    if (paramString.startsWith("mailto")) {
      activity.sendFeedbackEmail(paramString);
      return true;
    }
    // Store links go to an external app; on failure the page is loaded in the WebView
    if ((paramString.startsWith("market://"))||(paramString.startsWith("https://play.google.com/store/apps/details?id"))||(paramString.startsWith("https://play.google.com/store/apps/details?id"))){
      try {
        activity.startActivity(IntentUtil.getMarketIntent(paramString));
        return true;
      } catch (ActivityNotFoundException localActivityNotFoundException) {
        localActivityNotFoundException.printStackTrace();
      }
    }
    paramWebView.loadUrl(paramString);
    return true;
  }
  @Override
  public final void onLoadResource(WebView paramWebView, String paramString) {
    super.onLoadResource(paramWebView, paramString);
  }
  @Override
  public final void onPageFinished(WebView paramWebView, String paramString) {
    super.onPageFinished(paramWebView, paramString);
    // progressBar may be null, so it is hidden only when present.
    if (this.activity.progressBar != null) {
      this.activity.progressBar.setVisibility(View.GONE);
    }
    this.activity.mWebView.getSettings().setBlockNetworkImage(false);
    this.activity.onPageLoaded();
  }

  @Override
  public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2) {
    // Example label: code -2, loadUrl "abc" and description "timeout" give
    // "error_code:-2#abc#timeout".
    AnalyticsTracker.trackEvent(activity, activity.pageName, "Error", "error_code:" + paramInt + "#" + activity.loadUrl + "#" + paramString1);
  }


}
