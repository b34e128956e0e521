/*
 * On video completion, advances the activity's shared index through the URL list, wrapping to 0
 * after the last, and replays the list when it holds several videos.
 */
package com.dralavia.periodcalendar.setting;

import android.media.MediaPlayer;

import java.util.ArrayList;

final class HelpVideoCompletionListener implements MediaPlayer.OnCompletionListener {
  final HelpWebviewActivity activity;
  private final ArrayList urls;

  HelpVideoCompletionListener(HelpWebviewActivity helpwebviewactivity, ArrayList arraylist) {
    this.activity = helpwebviewactivity;
    this.urls = arraylist;
  }

  @Override
  public final void onCompletion(MediaPlayer paramMediaPlayer) {
    // With 3 URLs, index 2 fails 3 > 3 and wraps to 0, while index 1 moves to 2.
    if (this.urls.size() > this.activity.currentVideoIndex + 1) {
      this.activity.currentVideoIndex = (1 + this.activity.currentVideoIndex);
    } else {
      this.activity.currentVideoIndex = 0;
    }
    if (urls.size() > 1) {
      this.activity.progressDialog.show();
      this.activity.mediaController.hide();
      this.activity.playVideos(urls);
    } else {
      // A single video is not restarted; its controls are shown for 15000 ms instead.
      activity.mediaController.show(15000);
    }
  }


}
