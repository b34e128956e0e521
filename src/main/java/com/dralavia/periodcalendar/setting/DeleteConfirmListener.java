/*
 * Positive-button handler of the delete confirmation built by HelpCorrectDeleteListener. It
 * removes one history row view and its text entry from HelpCorrectActivity, reaching the activity
 * through the owner listener.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;
import android.view.View;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
  final HelpCorrectDeleteListener owner;
  private final View view;
  private final String itemText;

  DeleteConfirmListener(HelpCorrectDeleteListener paramHelpCorrectDeleteListener, View view, String itemText) {
    this.owner = paramHelpCorrectDeleteListener;
    this.view = view;
    this.itemText = itemText;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.owner.activity.historyList.removeView(this.view);
    this.owner.activity.historyItems.remove(itemText);
    // Once the last row is gone, the whole list is hidden rather than left as an empty container.
    if (this.owner.activity.historyList.getChildCount() == 0) {
      this.owner.activity.historyList.setVisibility(View.GONE);
    }
  }
}
