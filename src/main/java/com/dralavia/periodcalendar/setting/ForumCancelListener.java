/*
 * Cancel listener that leaves the forum screen by calling exitForum when its dialog is cancelled
 * rather than answered with a button.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class ForumCancelListener implements DialogInterface.OnCancelListener {
  final ForumActivity activity;

  ForumCancelListener(ForumActivity forumactivity) {
    this.activity = forumactivity;
  }

  @Override
  public final void onCancel(DialogInterface paramDialogInterface) {
    this.activity.exitForum();
  }
}
