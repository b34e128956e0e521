/*
 * Once a video is prepared, dismisses the loading dialog and starts playback.
 */
package com.dralavia.periodcalendar.setting;

import android.media.MediaPlayer;
import android.widget.VideoView;

final class HelpVideoPreparedListener implements MediaPlayer.OnPreparedListener {
  final HelpWebviewActivity activity;
  private final VideoView videoView;

  HelpVideoPreparedListener(HelpWebviewActivity helpwebviewactivity, VideoView videoView) {
    this.activity = helpwebviewactivity;
    this.videoView = videoView;
  }

  @Override
  public final void onPrepared(MediaPlayer paramMediaPlayer) {
    this.activity.progressDialog.dismiss();
    // Controls are shown for 15000 ms only at index 0, not for later videos in a sequence.
    if (this.activity.currentVideoIndex == 0) {
      this.activity.mediaController.show(15000);
    }
    this.videoView.start();
  }
}
