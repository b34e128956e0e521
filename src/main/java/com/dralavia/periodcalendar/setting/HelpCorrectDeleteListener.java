/*
 * Delete button handler for one history row in HelpCorrectActivity. It shows a confirmation dialog
 * whose OK button passes the row view and its text to DeleteConfirmListener.
 */
package com.dralavia.periodcalendar.setting;

import android.app.AlertDialog;
import android.view.View;

import com.ovula.traking.R;

final class HelpCorrectDeleteListener implements View.OnClickListener {
  private final String itemText;

  final HelpCorrectActivity activity;
  private final View view;

  HelpCorrectDeleteListener(HelpCorrectActivity helpcorrectactivity, View view, String itemText) {
    this.activity = helpcorrectactivity;
    this.view = view;
    this.itemText = itemText;
  }

  @Override
  public final void onClick(View paramView) {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.activity);
    localBuilder.setTitle(activity.getString(R.string.tip));
    localBuilder.setMessage(activity.getString(R.string.delete_tip));
    localBuilder.setPositiveButton(this.activity.getString(R.string.ok), new DeleteConfirmListener(this, this.view, itemText));
    // A null listener makes cancel just dismiss the dialog, leaving the row and its history entry
    // untouched.
    localBuilder.setNegativeButton(this.activity.getString(R.string.cancel), null);
    localBuilder.create().show();
  }
}
