/*
 * WebChromeClient subclass that keeps a reference to its ForumActivity but overrides none of the
 * default chrome behaviour.
 */
package com.dralavia.periodcalendar.setting;

import android.webkit.WebChromeClient;

final class ForumChromeClient extends WebChromeClient {
  final ForumActivity activity;

  ForumChromeClient(ForumActivity forumactivity) {
    super();
    this.activity = forumactivity;
  }
}
