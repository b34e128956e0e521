/*
 * Close-button handler for the image ad dialog.
 */
package com.dralavia.periodcalendar.util;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

final class ImgAdCloseListener implements View.OnClickListener {

  final AdManager adManager;

  private final ImageView imageView;
  private final Dialog dialog;

  ImgAdCloseListener(AdManager adManager, ImageView imageView, Dialog dialog) {
    this.adManager = adManager;
    this.imageView = imageView;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {

    // Detaches the bitmap first, because dismissal makes ImgAdDismissListener recycle it while the
    // view still holds it.
    imageView.setImageBitmap(null);

    dialog.dismiss();
  }
}
