/*
 * Click handler for an option in a pill-type dialog. It dismisses that dialog, logs a secondary
 * analytics event under the activity's page name, and then calls
 * NotePillActivity.openAddPillDialog with arguments 1 and 9.
 */
package com.dralavia.periodcalendar.subnote;

import android.app.AlertDialog;
import android.view.View;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class PillDialogListener
  implements View.OnClickListener
{
  private final AlertDialog dialog;
  final NotePillActivity activity;
   PillDialogListener(NotePillActivity activity1, AlertDialog dialog1) {
	     activity = activity1;
	     this.dialog = dialog1;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.dialog.dismiss();
    AnalyticsTracker.trackSecondaryEvent(this.activity, this.activity.pageName, "避孕药类型选择框", "选择避孕针");
    NotePillActivity.openAddPillDialog(this.activity, 1, 9);
  }
}
