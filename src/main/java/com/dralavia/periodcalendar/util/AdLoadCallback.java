package com.dralavia.periodcalendar.util;

/**
 * 广告数据加载完成时的回调函数
 */
public interface AdLoadCallback {

  /**
   * 加载完成时回调
   */
  void onLoadFinished();
}
