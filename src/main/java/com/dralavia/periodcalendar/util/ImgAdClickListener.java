/*
 * Handles a tap on the image in AdManager's ad dialog.
 */
package com.dralavia.periodcalendar.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class ImgAdClickListener implements View.OnClickListener {

  final AdManager adManager;

  private final com.dralavia.periodcalendar.model.ExtendedLabeledText imgAd;
  private final Context context;
  private final AdClickCallback clickCallback;
  private final Dialog dialog;

  ImgAdClickListener(AdManager adManager, Context context, com.dralavia.periodcalendar.model.ExtendedLabeledText bean,
      AdClickCallback callback, Dialog dialog) {
    this.adManager = adManager;
    this.context = context;
    this.imgAd = bean;
    this.clickCallback = callback;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {

    // Logs fixed category and action strings with the ad's package, then runs the callback, before
    // openAdLink. If opening throws, the dialog is not dismissed. Dismissing last also triggers
    // the bitmap recycling.
    AnalyticsTracker.trackEvent(context, "\u8bbe\u7f6e\u9875\u9762", "\u70b9\u51fb\u56fe\u7247\u63a8\u5e7f",
        imgAd.secondText);
    clickCallback.onAdClicked();

    AdManager.openAdLink(context, imgAd);

    dialog.dismiss();
  }
}
