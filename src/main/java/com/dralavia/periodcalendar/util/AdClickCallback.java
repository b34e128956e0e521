/*
 * Called by ImgAdClickListener when the image ad is tapped, before its link opens.
 */
package com.dralavia.periodcalendar.util;

/**
 * 广告点击回调函数
 */
public interface AdClickCallback {

  void onAdClicked();
}
