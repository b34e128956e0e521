/*
 * Send button handler for the correction form. It adds the typed pair to the history when
 * complete, then calls sendCorrection. Empty fields block sending only while the history is empty;
 * otherwise an incomplete pair is ignored and the existing items are sent.
 */
package com.dralavia.periodcalendar.setting;

import android.content.Context;
import android.view.View;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.util.ToastUtils;

import java.lang.ref.WeakReference;

final class HelpCorrectValidateListener implements View.OnClickListener {
  final HelpCorrectActivity activity;

  HelpCorrectValidateListener(HelpCorrectActivity helpcorrectactivity) {
    this.activity = helpcorrectactivity;
  }

  @Override
  public final void onClick(View paramView) {
    String s = this.activity.oldStringInput.getText().toString().trim();
    String s1 = this.activity.newStringInput.getText().toString().trim();
    // With no items yet, the typed pair is the only thing to send, so both fields must be filled.
    if (activity.historyItems.size() == 0) {
      if (s.equals("")) {
        ToastUtils.showToast(new WeakReference<Context>(this.activity), activity.getString(R.string.input_present_tip));
        // The return also skips sendCorrection, so the typed text stays in place.
        return;
      }
      if (s1.equals("")) {
        ToastUtils.showToast(new WeakReference<Context>(this.activity), activity.getString(R.string.input_suggest_tip));
        return;
      }
      HelpCorrectActivity.addHistoryItem(this.activity, s, s1);
    } else {
      // Example: with one saved item, a filled present field and an empty suggestion, nothing is
      // added but the send still happens.
      if (!s.equals("") && !s1.equals("")) {
        HelpCorrectActivity.addHistoryItem(this.activity, s, s1);
      }
    }
    HelpCorrectActivity.sendCorrection(this.activity);
  }
}
