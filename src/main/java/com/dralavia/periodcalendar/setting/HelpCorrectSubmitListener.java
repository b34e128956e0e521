/*
 * Add button handler for the correction form. It reads and trims the present and suggested text
 * fields, and adds them as a history item only when both are non-empty.
 */
package com.dralavia.periodcalendar.setting;

import android.content.Context;
import android.view.View;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.util.ToastUtils;

import java.lang.ref.WeakReference;

final class HelpCorrectSubmitListener implements View.OnClickListener {
  final HelpCorrectActivity activity;

  HelpCorrectSubmitListener(HelpCorrectActivity helpcorrectactivity) {
    this.activity = helpcorrectactivity;
  }

  @Override
  public final void onClick(View paramView) {
    String s = this.activity.oldStringInput.getText().toString().trim();
    String s1 = this.activity.newStringInput.getText().toString().trim();
    // The present field is checked first, so with both empty only the present-text hint appears;
    // whitespace-only input counts as empty after trim.
    if (s.equals("")) {
      ToastUtils.showToast(new WeakReference<Context>(this.activity), activity.getString(R.string.input_present_tip));
    } else if (s1.equals("")) {
      ToastUtils.showToast(new WeakReference<Context>(this.activity), activity.getString(R.string.input_suggest_tip));
    } else {
      HelpCorrectActivity.addHistoryItem(this.activity, s, s1);
    }
  }
}
