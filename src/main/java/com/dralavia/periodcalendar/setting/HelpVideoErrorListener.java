/*
 * On a playback error, closes the loading dialog and shows a network error toast.
 */
package com.dralavia.periodcalendar.setting;

import android.content.Context;
import android.media.MediaPlayer;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.util.ToastUtils;

import java.lang.ref.WeakReference;

final class HelpVideoErrorListener implements MediaPlayer.OnErrorListener {
  final HelpWebviewActivity activity;
  HelpVideoErrorListener(HelpWebviewActivity helpwebviewactivity) {
    this.activity = helpwebviewactivity;
  }

  @Override
  public final boolean onError(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2) {
    this.activity.progressDialog.dismiss();
    ToastUtils.showToast(new WeakReference<Context>(this.activity), activity.getString(R.string.video_network_error));
    // Returning true marks the error as handled, so MediaPlayer does not go on to call the
    // completion listener.
    return true;
  }
}
