/*
 * Frees the ad image when its dialog is dismissed by any route.
 */
package com.dralavia.periodcalendar.util;

import android.content.DialogInterface;
import android.graphics.Bitmap;

final class ImgAdDismissListener implements DialogInterface.OnDismissListener {

  final AdManager adManager;

  private final Bitmap bitmap;

  ImgAdDismissListener(AdManager adManager, Bitmap bitmap) {
    this.adManager = adManager;
    this.bitmap = bitmap;
  }

  @Override
  public final void onDismiss(DialogInterface dialogInterface) {

    // The isRecycled check skips a bitmap that AdManager's error path has already freed.
    if (bitmap != null && !bitmap.isRecycled()) {
      bitmap.recycle();
    }
  }
}
