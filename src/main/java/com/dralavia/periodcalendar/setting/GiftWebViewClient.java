/*
 * Sends every link tapped in the gift page out of the WebView: first to a store app, then to a
 * browser if no activity handles the store intent. It also hides the progress bar once a page
 * finishes.
 */
package com.dralavia.periodcalendar.setting;

import android.content.ActivityNotFoundException;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralavia.periodcalendar.util.IntentUtil;

final class GiftWebViewClient extends WebViewClient {
  final GiftActivity activity;

  GiftWebViewClient(GiftActivity giftactivity) {
    super();
    this.activity = giftactivity;
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
    // Links are opened outside the WebView
    try {
      activity.startActivity(IntentUtil.getMarketIntent(paramString));
    } catch (ActivityNotFoundException localActivityNotFoundException) {
      activity.startActivity(IntentUtil.getBrowserIntent(paramString));
    }
    return true;
  }

  @Override
  public final void onPageFinished(WebView paramWebView, String paramString) {
    // The bar may be null, so it is hidden only when it has been set.
    if (this.activity.progressBar != null) {
      this.activity.progressBar.setVisibility(View.GONE);
    }
    super.onPageFinished(paramWebView, paramString);
  }
}
